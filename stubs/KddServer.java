/*
 * Stand-in for the KDD-enabled PostgreSQL server (see README, "KDD server stand-in"): a proxy in
 * front of a stock PostgreSQL that rewrites the KDD clauses of each statement into standard SQL.
 *   FROM t ASSOCIATOR RANGE r UNTIL u   (and ASSOROW): each row of t gives one row per combination
 *       of r to u of the selected columns, the columns outside the combination NULL.
 *   FROM t EQUIKEEP ON a IN (...) , b IN (...): in a, b only the listed values stay, others NULL.
 *   FROM t MATE BY a1, ..., an WITH c: each row's attribute values a1..an with its class c.
 * Each becomes FROM (SELECT ...) AS t. Everything else passes through untouched.
 * Start: java stubs/KddServer.java [port, default 5433] [server host:port, default localhost:5432]
 */
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class KddServer {

    static final Pattern CLAUSULA = Pattern.compile("(?is)\\bFROM\\s+([\\w.\"]+)\\s+(?:"
            + "(?:ASSOCIATOR|ASSOROW)\\s+RANGE\\s+(\\d+)\\s+UNTIL\\s+(\\d+)|EQUIKEEP\\s+ON\\b|MATE\\s+BY\\s+(.+?)\\s+WITH\\s+(\\w+))");
    static final Pattern CONDICION = Pattern.compile("(?is)\\s*,?\\s*(\\w+)\\s+IN\\s*\\(");
    static final Pattern SELECT = Pattern.compile("(?i)\\bSELECT\\b");

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 5433;
        String[] servidor = (args.length > 1 ? args[1] : "localhost:5432").split(":");
        try (ServerSocket escucha = new ServerSocket(puerto)) {
            System.out.println("KDD server stand-in on port " + puerto + " -> " + servidor[0] + ":" + servidor[1]);
            while (true) {
                Socket cliente = escucha.accept();
                new Thread(() -> atender(cliente, servidor[0], Integer.parseInt(servidor[1]))).start();
            }
        }
    }

    /** Startup (SSL and GSS requests get "N"), then server → client copied as is, client → server by message. */
    static void atender(Socket cliente, String host, int puerto) {
        try (cliente; Socket pg = new Socket(host, puerto)) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(cliente.getInputStream()));
            DataOutputStream alServidor = new DataOutputStream(new BufferedOutputStream(pg.getOutputStream()));
            byte[] inicio;
            while (true) {
                inicio = new byte[in.readInt() - 4];
                in.readFully(inicio);
                int codigo = ByteBuffer.wrap(inicio).getInt();
                if (codigo != 80877103 && codigo != 80877104) break;
                cliente.getOutputStream().write('N');
            }
            alServidor.writeInt(inicio.length + 4);
            alServidor.write(inicio);
            alServidor.flush();
            new Thread(() -> {
                try (cliente) {
                    pg.getInputStream().transferTo(cliente.getOutputStream());
                } catch (IOException e) {
                }
            }).start();
            for (int tipo; (tipo = in.read()) >= 0; ) {
                byte[] cuerpo = new byte[in.readInt() - 4];
                in.readFully(cuerpo);
                if (tipo == 'Q' || tipo == 'P') {
                    cuerpo = reescribirMensaje(tipo == 'P', cuerpo);
                }
                alServidor.write(tipo);
                alServidor.writeInt(cuerpo.length + 4);
                alServidor.write(cuerpo);
                alServidor.flush();
            }
        } catch (IOException e) {
        }
    }

    /** The SQL text of a Query (text\0) or Parse (name\0 text\0 ...) body, rewritten in place. */
    static byte[] reescribirMensaje(boolean parse, byte[] cuerpo) {
        int desde = 0;
        if (parse) {
            while (cuerpo[desde++] != 0) ;
        }
        int hasta = desde;
        while (cuerpo[hasta] != 0) hasta++;
        String sql = new String(cuerpo, desde, hasta - desde, UTF_8);
        String nuevo = reescribir(sql);
        if (nuevo.equals(sql)) return cuerpo;
        System.out.println("KDD: " + sql.trim() + "\n  -> " + nuevo.trim());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(cuerpo, 0, desde);
        b.writeBytes(nuevo.getBytes(UTF_8));
        b.write(cuerpo, hasta, cuerpo.length - hasta);
        return b.toByteArray();
    }

    static String reescribir(String sql) {
        Matcher m = CLAUSULA.matcher(sql);
        if (!m.find()) return sql;
        String tabla = m.group(1), resto = sql.substring(m.end()), sub;
        List<String> columnas = columnas(sql.substring(0, m.start()));
        if (m.group(2) != null) {
            sub = combinaciones(columnas, tabla, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } else if (m.group(4) != null) {
            sub = "SELECT " + m.group(4) + ", " + m.group(5) + " FROM " + tabla;
        } else {
            // EQUIKEEP ON: the list "col IN (...)" of each condition, up to where the conditions end
            Map<String, String> listas = new HashMap<>();
            Matcher c = CONDICION.matcher(resto);
            while (c.lookingAt()) {
                int fin = cerrar(resto, c.end());
                listas.put(c.group(1).toLowerCase(), resto.substring(c.end() - 1, fin));
                resto = resto.substring(fin);
                c = CONDICION.matcher(resto);
            }
            StringJoiner s = new StringJoiner(", ", "SELECT ", " FROM " + tabla);
            for (String col : columnas) {
                String lista = listas.get(col.toLowerCase());
                s.add(lista == null ? col : "CASE WHEN " + col + " IN " + lista + " THEN " + col + " END AS " + col);
            }
            sub = s.toString();
        }
        return sql.substring(0, m.start()) + "FROM (" + sub + ") AS " + tabla.replaceAll(".*\\.", "") + reescribir(resto);
    }

    /** The plain column names of the select list that ends the text before FROM (INTO ... cut off). */
    static List<String> columnas(String antes) {
        Matcher s = SELECT.matcher(antes);
        int inicio = 0;
        while (s.find()) inicio = s.end();
        List<String> columnas = new ArrayList<>();
        for (String item : antes.substring(inicio).split("(?i)\\bINTO\\b")[0].split(",")) {
            if (item.trim().matches("\\w+")) columnas.add(item.trim());
        }
        return columnas;
    }

    /** One row per row of tabla and per subset (bit mask) of r to u columns, the others NULL. */
    static String combinaciones(List<String> columnas, String tabla, int r, int u) {
        StringJoiner s = new StringJoiner(", ", "SELECT ", " FROM " + tabla + " AS kdd_t CROSS JOIN unnest(ARRAY[");
        for (int i = 0; i < columnas.size(); i++) {
            s.add("CASE WHEN kdd_m.k & " + (1 << i) + " <> 0 THEN kdd_t." + columnas.get(i) + " END AS " + columnas.get(i));
        }
        StringJoiner mascaras = new StringJoiner(",", s.toString(), "]::int[]) AS kdd_m(k)");
        for (int k = 0; k < 1 << columnas.size(); k++) {
            if (Integer.bitCount(k) >= r && Integer.bitCount(k) <= u) mascaras.add(String.valueOf(k));
        }
        return mascaras.toString();
    }

    /** Index just after the ")" that closes the list opened before desde, skipping quoted text. */
    static int cerrar(String texto, int desde) {
        int nivel = 1;
        boolean comillas = false;
        int i = desde;
        for (; i < texto.length() && nivel > 0; i++) {
            char ch = texto.charAt(i);
            if (ch == '\'') comillas = !comillas;
            else if (!comillas && ch == '(') nivel++;
            else if (!comillas && ch == ')') nivel--;
        }
        return i;
    }
}
