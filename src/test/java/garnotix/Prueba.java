/*
 * Test helpers: the test PostgreSQL server, a watcher that answers JOptionPane dialogs and keeps
 * their messages, and lookups of components and private fields.
 */
package garnotix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Prueba {

    public static final String HOST = env("PGKDD_HOST", "localhost");
    public static final int PUERTO = Integer.parseInt(env("PGKDD_PORT", "5432"));
    public static final String USUARIO = env("PGKDD_USER", "pgkdd");
    public static final String CLAVE = env("PGKDD_PASSWORD", "pgkdd");

    /** Messages of the dialogs answered so far. */
    public static final List<String> mensajes = new ArrayList<>();
    /** Answers for input dialogs, taken in order; other dialogs get OK / YES. */
    public static final ConcurrentLinkedQueue<String> respuestas = new ConcurrentLinkedQueue<>();
    private static Thread vigilante;

    private static String env(String nombre, String defecto) {
        String v = System.getenv(nombre);
        return v == null ? defecto : v;
    }

    public static Connection conectar(String db) throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PUERTO + "/" + db, USUARIO, CLAVE);
    }

    /** Runs statements on db. */
    public static void sql(String db, String... sentencias) throws Exception {
        try (Connection c = conectar(db); Statement st = c.createStatement()) {
            for (String s : sentencias) {
                st.execute(s);
            }
        }
    }

    /** The first column of the first row, or null. */
    public static String valor(String db, String consulta) throws Exception {
        try (Connection c = conectar(db); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(consulta)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** A fresh database owned by the test user. */
    public static void baseNueva(String db) throws Exception {
        sql("postgres", "DROP DATABASE IF EXISTS " + db + " WITH (FORCE)", "CREATE DATABASE " + db);
    }

    /** Starts answering every JOptionPane dialog that shows up. */
    public static synchronized void vigilarDialogos() {
        mensajes.clear();
        respuestas.clear();
        if (vigilante != null) {
            return;
        }
        vigilante = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(Prueba::responder);
                } catch (Exception ex) {
                    // keep watching
                }
            }
        });
        vigilante.setDaemon(true);
        vigilante.start();
    }

    private static void responder() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane op = buscar((JDialog) w, JOptionPane.class, x -> true);
                if (op != null) {
                    synchronized (mensajes) {
                        mensajes.add(String.valueOf(op.getMessage()));
                    }
                    if (op.getWantsInput()) {
                        String r = respuestas.poll();
                        op.setInputValue(r == null ? JOptionPane.UNINITIALIZED_VALUE : r);
                    }
                    op.setValue(op.getOptionType() == JOptionPane.DEFAULT_OPTION || op.getOptions() != null ? JOptionPane.OK_OPTION : JOptionPane.YES_OPTION);
                }
            }
        }
    }

    /**
     * True once a message containing texto was answered, waiting up to 5 s; by then the code that
     * showed it has gone on past the dialog.
     */
    public static boolean huboMensaje(String texto) throws Exception {
        for (int i = 0; i < 50; i++) {
            boolean hubo;
            synchronized (mensajes) {
                hubo = mensajes.stream().anyMatch(m -> m.contains(texto));
            }
            if (hubo) {
                Thread.sleep(300);
                enEdt(() -> { });
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The first component of type t under c that matches p, or null. */
    public static <T> T buscar(Container c, Class<T> t, Predicate<T> p) {
        for (Component h : c.getComponents()) {
            if (t.isInstance(h) && p.test(t.cast(h))) {
                return t.cast(h);
            }
            if (h instanceof Container) {
                T r = buscar((Container) h, t, p);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The button with this text under c, or null. */
    public static AbstractButton boton(Container c, String texto) {
        return buscar(c, AbstractButton.class, b -> texto.equals(b.getText()));
    }

    /** The first showing window of type t, waiting up to 5 s. */
    public static <T extends Window> T ventana(Class<T> t) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (t.isInstance(w) && w.isShowing()) {
                    return t.cast(w);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Runs r on the event thread and waits for it. */
    public static void enEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs r on a new thread, for calls that block on a modal dialog. */
    public static Thread aparte(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** A field of o by name, private ones too. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object o, String nombre) throws Exception {
        Class<?> k = o.getClass();
        while (k != null) {
            try {
                Field f = k.getDeclaredField(nombre);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ex) {
                k = k.getSuperclass();
            }
        }
        throw new NoSuchFieldException(nombre);
    }
}
