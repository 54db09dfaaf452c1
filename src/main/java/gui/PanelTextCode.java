/*
 * Keeps an editable SQL script in a styled text pane and colours it: every key release marks the
 * content unsaved, tells the parent script panel and restyles the whole document. aplicarEstilo
 * restyles in a fixed order. It first resets everything to black, then colours each
 * space-separated word using the table built by tokenizar, then paints single-quoted strings red,
 * then paints "--" comments grey. Because the comment pass runs last, it wins over any keyword or
 * string colour inside a comment. GetTexto returns the text with "--" comments removed, while Text
 * returns it unchanged.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Clase que contiene la apariencia de los paneles que muestran el codigo sql de una consulta.
 * Este panel cuenta con un JTextPane al cual se le aplica diferentes estilos de color para resaltar y diferenciar
 * las palabras del lenguage SQL.
 *
 */

public class PanelTextCode extends JPanel {

    /**
     * Starts true. It is cleared by any key release, including arrow or other navigation keys, and
     * only setGuardado sets it back to true.
     */
    private boolean guardado = true;    // Indica si el contenidbo a cambiado desde el anterior guardado
    /**
     * The SQL panel that holds this editor, told of every change; null when the editor has no such
     * parent, as in Function and FrameKDD.
     */
    public PanelScript padre;  // Panel de ejecucion sql que contiene este panel de texto
    public String tipoDePanel = "script";  // Nombre de este componente
    JScrollPane scrollTexto;    // barra de scroll usada para desplazarse verticalmente con el mouse
    /**
     * Its content is inserted at offset 0 of the document when iniciarVariables runs, before any
     * styling.
     */
    public String s = "";    // String publico para guardar el contenido del JTextPane y asignarlo cuando sea necsario

    //Inicializacion de los componentes usados para mostrar diferentes estilos y fuentes en el texto de un JTextPane
    StyleContext sc = new StyleContext();
    /**
     * The document shares the StyleContext that creates the colour styles below, and aplicarEstilo
     * writes character attributes straight into this document.
     */
    DefaultStyledDocument doc = new DefaultStyledDocument(sc);
    public JTextPane pane = new JTextPane(doc);
    /**
     * Each style gets only its colour, and for some its bold flag, in iniciarVariables. The caso
     * numbers in aplicarEstilo map to them: 0 negro, 1 azul, 2 verde, 3 gris, 4 azulsuave and 5
     * rojo.
     */
    Style rojo = sc.addStyle("ConstantWidth", null);
    Style negro = sc.addStyle("ConstantWidth", null);
    Style verde = sc.addStyle("ConstantWidth", null);
    Style azul = sc.addStyle("ConstantWidth", null);
    Style azulsuave = sc.addStyle("ConstantWidth", null);
    Style gris = sc.addStyle("ConstantWidth", null);

    /**
     * Rebuilt on every aplicarEstilo call. Each row is {word, start offset, inclusive end offset},
     * with the offsets stored as strings.
     */
    String matrizTokenizada[][] = null;     // Variable usada para guardar las palabras tokenizadas del contenido del JTextPane

    /**
     * Contructor basico. Invoca al metodo para crear los componentes visuales, al metodo iniciarVariables()
     * y al metodo programarEventos()
     */
    public PanelTextCode() {
        // The order matters: initComponents sets a GroupLayout, and iniciarVariables then replaces
        // it with a BorderLayout before the scroll pane is added.
        initComponents();
        iniciarVariables();
        // Listeners are attached last, so the initial styling in iniciarVariables neither marks
        // the content unsaved nor touches padre.
        programarEventos();
    }

    /**
     * Asigna una nueva cadena de texto al JTextPane.
     * Invoca al metodo aplicarEstilo() para mostrar la nueva cadena con el estilo seleccionado a las palabras del lenguaje
     * @param text Cadena de texto a asignarle al JTextPane
     */
    public void setTextPane(String text){
        // Does not change guardado, so a caller that loads saved content keeps whatever saved
        // state it already had.
        pane.setText(text);
        aplicarEstilo();
    }

    /**
     * Devuelve un boolean que indica si el contenido del JTextPane desde el último guardado ha tenido cambios
     * @return true si el contenido no ha cambiado desde el último guardado
     */
    public boolean isGuardado(){
        return guardado;
    }

    /**
     * Actualiza el boolean que indica si el contenido del JTextPane a cambiado desde el último guardado
     *
     * @param guardado nuevo valor del boolean indicando si el contenido a cambiado después del último guardado
     */
    public void setGuardado(boolean guardado) {
        this.guardado = guardado;
    }

    /**
     * Método que asigna los estilos visuales y tamanios de los componentes usados para mostrar el contenido del 
     * JTextPane. También aplica un color celeste claro como color de fondo para el JTextPane.
     */
    private void iniciarVariables(){
        // If insertString throws, the message is printed and the remaining styling, scroll pane
        // and layout steps are skipped; only the background colour below is still applied.
        try{
            doc.insertString(0, s, null);

            StyleConstants.setForeground(rojo, Color.red);
            // Uses a darker green (0,150,0) rather than Color.green.
            StyleConstants.setForeground(verde,new Color(0,150,0));
            StyleConstants.setForeground(azul, Color.blue);
            // Same colour as azul. The two styles differ only because azul alone is made bold
            // below.
            StyleConstants.setForeground(azulsuave, Color.blue);
            StyleConstants.setForeground(negro, Color.black);
            StyleConstants.setForeground(gris, Color.gray);

            StyleConstants.setBold(azul, true);

            StyleConstants.setBold(gris,false);
            StyleConstants.setBold(rojo,false);
            StyleConstants.setBold(verde,false);
            // aplicarEstilo calls setCharacterAttributes with replace false, which merges
            // attributes. Black's explicit bold=false is therefore what removes bold from a word
            // that was a keyword before an edit.
            StyleConstants.setBold(negro,false);

            aplicarEstilo();

            // The pane is wrapped here, so the panel shows the scroll pane rather than the pane
            // itself.
            scrollTexto = new JScrollPane(pane);
            scrollTexto.setPreferredSize(new Dimension(500, 500));

            // Replaces the GroupLayout from initComponents; add() then puts the scroll pane in the
            // centre so it fills the panel.
            setLayout(new BorderLayout());
            add(scrollTexto);
            
        }catch(Exception e){
            System.out.println(e.getMessage());
        }

        // Outside the try, so the background is set even when the setup above fails.
        pane.setBackground(new Color(223,249,246));
    }

    /**
     * Metodo para programar los diferentes eventos y funcionamiento de los componentes.
     * Este metodo agragar un KeyListener al JTextPane que notifica cuando cambia el contenido del JTextPane y aplica
     * el estilo llamando al metodo aplicarEstilo().
     */
    private void programarEventos(){
        //evento llamado al cambiar el contenido del JTextPane
        pane.addKeyListener(new KeyAdapter() {
            // Fires for every key, so the whole document is retokenized and recoloured on each
            // keystroke, whatever the length of the text.
            public void keyReleased(KeyEvent evt) {
                //se indica que el contenido del JTextPane ha cambiado desde el ultimo guardado
                guardado = false;
                //se notifica al panel padre que se ha producido un cambio en el contenido del JTextPane
                if (padre != null) padre.setGuardado(guardado);
                aplicarEstilo(); //Aplicación de colores y estilos para el texto
            }
        });
    }

    /**
     * Metodo que aplica diferentes estilos, colores, fuentes, entre otros a las palabras de un JTextPane.
     * Este metodo revisa las palabras del lenguaje SQL que se combierten en variables y estentes en el contenido del
     * JTextPane aplicando el estilo correspondiente a cada una. A cada palabra se le aplica el color preasignado.
     * Las palabras que representan tipos de datos se muestran en azul sin negrita, las palabras reservadas del lenguaje SQL
     * se muestran en azul en negrita, operadores sql y cadenas entre comillas se muestran en color rojo, palabras
     * adicionales usadas en MeTA-Queries se muestran en color verde, los comentarios se muestran en color gris y el
     * restro de palabras en color negro.
     */
    public void aplicarEstilo(){

        //se asigna el color negro a todo el texto del JTextPane
        doc.setCharacterAttributes(0, pane.getText().length(), negro, false);

        //se guarda el contenido del JTextPane en una cadena para ser analizado
        String msj = pane.getText();
        //se obtiene la matriz con las palabras separadas del texto contenido en el JTextPane
        matrizTokenizada = tokenizar(msj);

        //se definen los diferentes casos para la asignación de estilo de acuerdo al tipo de palabra
        int caso = 0;

        //se recore la matriz donde se encuentran todas las palabras que conforman el texto del JTextPane
        for (int i = 0; i < matrizTokenizada.length; i++) {

            // Rows for the "¡" line-break marker have null offsets, so skipping them keeps
            // parseInt below from receiving null. A literal "¡" typed by the user is treated the
            // same way.
            if (matrizTokenizada[i][0].compareToIgnoreCase("¡")!=0) {    // mientras no se analize un posicion sin palabra
                // Reset for every word, so a word that matches none of the lists falls through to
                // black.
                caso = 0;
                
                //se busca que tipo de palabra es cada una para asignarle el color y estilo respectivo
                //se analisa si es una palabra del sql (estilo azul)
                if (matrizTokenizada[i][0].compareToIgnoreCase("SELECT")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("UPDATE")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("DELETE")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("ALTER")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("INSERT")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("from")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("where")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("for")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("RULES")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("DESCRIBE")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("TRIGGER")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("REPLACE")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("VIEW")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("CLASSIFICATION")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("AS")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("USING")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("DO")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("ORDER")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("GROUP")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("BY")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("MATE")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("HAVING")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("TYPE")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("SET")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("DROP")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("EQUIKEEP")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("ON")==0) caso=1;
                // Needed because the tokenizer splits only on spaces and CRLF, so ON followed by a
                // bare line feed stays a single token, "ON\n".
                if (matrizTokenizada[i][0].compareToIgnoreCase("ON\n")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("INTO")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("VALUES")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("select")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("create")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("with")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("owner")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("database")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("rename")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("to")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("alter")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("table")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("encoding")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("tablespace")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("add")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("column")==0) caso=1;
                if (matrizTokenizada[i][0].compareToIgnoreCase("default")==0) caso=1;
                //se analiza si es una palabra reservada del lenguage sql (estilo verde)
                if (matrizTokenizada[i][0].compareToIgnoreCase("ASC")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("DESC")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("and")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("or")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("*")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("MAX")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("MAX")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("MIN")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("AVG")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("COUNT")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("ENTRO")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("GAIN")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("RANGE")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("UNTIL")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("DISTINCT")==0) caso=2;
                if (matrizTokenizada[i][0].compareToIgnoreCase("SUM")==0) caso=2;
                //se analiza si es una operador (estilo rojo)
                if (matrizTokenizada[i][0].compareToIgnoreCase("BETWEEN")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("LIKE")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("ILIKE")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("IN")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("NOT")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("NULL")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("IS")==0) caso=5;
                //se analiza si es un tipo de dato del lenguage sql (estilo azul sin negrita)
                if (matrizTokenizada[i][0].compareToIgnoreCase("boolean")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("char")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("character")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("varying")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("date")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("double")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("precision")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("integer")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("numeric")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("real")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("smallint")==0) caso=4;
                if (matrizTokenizada[i][0].compareToIgnoreCase("text")==0) caso=4;
                //se analisa si es un operador logico del sql (estilo rojo)
                if (matrizTokenizada[i][0].compareToIgnoreCase("=")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("!=")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("<")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("<=")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase(">")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase(">=")==0) caso=5;
                if (matrizTokenizada[i][0].compareToIgnoreCase("<>")==0) caso=5;
                //se asigna el estilo de la palabra de acuerdo a lo encontrado en los casos anteriores
                
                switch (caso) {
                    // The start offset comes from column 1 of the row and the length from the
                    // inclusive end in column 2. Each branch differs only in the style it applies.
                    case 0:doc.setCharacterAttributes(Integer.parseInt(matrizTokenizada[i][1]), Integer.parseInt(matrizTokenizada[i][2])-Integer.parseInt(matrizTokenizada[i][1])+1, negro, false);
                           break;
                    case 1:doc.setCharacterAttributes(Integer.parseInt(matrizTokenizada[i][1]), Integer.parseInt(matrizTokenizada[i][2])-Integer.parseInt(matrizTokenizada[i][1])+1, azul, false);
                           break;
                    case 2:doc.setCharacterAttributes(Integer.parseInt(matrizTokenizada[i][1]), Integer.parseInt(matrizTokenizada[i][2])-Integer.parseInt(matrizTokenizada[i][1])+1, verde, false);
                           break;
                    case 3:doc.setCharacterAttributes(Integer.parseInt(matrizTokenizada[i][1]), Integer.parseInt(matrizTokenizada[i][2])-Integer.parseInt(matrizTokenizada[i][1])+1, gris, false);
                           break;
                    case 4:doc.setCharacterAttributes(Integer.parseInt(matrizTokenizada[i][1]), Integer.parseInt(matrizTokenizada[i][2])-Integer.parseInt(matrizTokenizada[i][1])+1, azulsuave, false);
                           break;
                    case 5:doc.setCharacterAttributes(Integer.parseInt(matrizTokenizada[i][1]), Integer.parseInt(matrizTokenizada[i][2])-Integer.parseInt(matrizTokenizada[i][1])+1, rojo, false);
                           break;
                }
            }
        }

        int inicio,fin,tama;
        boolean continuar;
        String subcadena="";
        int ultima;

        // The same locals are reused by both the quoted-string pass and the comment pass.
        continuar = true;
        ultima = 0;
        inicio = 0;
        fin = 0;
        tama = 0;
        //aplicación de texto rojo para las cadenas entre comillas simples
        while(continuar){
            continuar = false;

            // Quotes are paired in order from ultima, so "'a' x 'b'" gives two red spans, not the
            // span "' x '".
            inicio = msj.indexOf("'",ultima);
            if (inicio!=-1){
                fin = msj.indexOf("'",inicio+1);
                // An opening quote with no closing quote stops the loop, leaving the rest of the
                // text uncoloured by this pass.
                if (fin!=-1){

                    //se cuentan los retornos de carro anteriores para corregir la posicion en el documento
                    subcadena = msj.substring(0, inicio);
                    boolean seguir = true;
                    int ult = 0;
                    int ini=0;
                    int e=0;
                    while (seguir){
                        seguir = false;
                        ini = subcadena.indexOf('\r', ult);
                        if(ini!=-1){
                            e++;
                            seguir = true;
                            ult = ini+1;
                        }
                        if (ini>=subcadena.length()) seguir = false;
                    }
                    // e2 counts carriage returns inside the quoted span so its painted length can
                    // be shortened the same way.
                    subcadena = msj.substring(inicio,fin);
                    seguir = true;
                    ult = 0;
                    ini = 0;
                    int e2 = 0;
                    while (seguir){
                        seguir = false;
                        ini = subcadena.indexOf('\r', ult);
                        if(ini!=-1){
                            e2++;
                            seguir = true;
                            ult = ini+1;
                        }
                        if (ini>=subcadena.length()) seguir = false;
                    }

                    // Example: in "a\r\n'x'", inicio=3, e=1, fin=5 and e2=0, so the call paints
                    // offset 2 with length 3, covering "'x'" including both quotes.
                    doc.setCharacterAttributes(inicio-e, (fin-inicio-e2)+1, rojo, false);
                    
                    continuar = true;
                    // The next search starts after the closing quote, so that quote cannot open a
                    // new string.
                    ultima = fin+1;
                }
            }
        }


        //aplicación de texto gris para los comentarios (--)
        continuar = true;
        ultima = 0;
        while(continuar){
            continuar = false;

            // This search restarts from offset 0 and runs after the token and string passes, so
            // grey overrides their colours.
            inicio = msj.indexOf("--",ultima);
            if (inicio!=-1){
                // A comment ends at the next carriage return or line feed. The loop exits with
                // inicio still set when a "--" has no line end after it.
                fin = msj.indexOf('\r',inicio+1);
                int finLf = msj.indexOf('\n',inicio+1);
                if (finLf!=-1 && (fin==-1 || finLf<fin)) fin = finLf;
                if (fin!=-1){

                    // The length excludes the line end, so only the comment text is
                    // painted.
                    tama = fin - inicio;

                    subcadena = msj.substring(0, inicio);
                    boolean seguir = true;
                    int ult = 0;
                    int ini=0;
                    int e=0;
                    while (seguir){
                        seguir = false;
                        ini = subcadena.indexOf('\r', ult);
                        if(ini!=-1){
                            e++;
                            seguir = true;
                            ult = ini+1;
                        }
                        if (ini>=subcadena.length()) seguir = false;
                    }

                    // Example: in "x\r\n-- c\r\n", inicio=3, fin=7, tama=4 and e=1, so the call
                    // paints offset 2 with length 4, which is "-- c" in the document.
                    doc.setCharacterAttributes(inicio-e, tama, gris, false);
                    continuar = true;
                    // The search resumes after the line end, so each line's comment is
                    // found separately.
                    ultima = fin+1;
                }
            }
        }
        //un comentario sin fin de linea se extiende hasta el final del texto
        if (inicio!=-1){
            // inicio is -1 only when the last search found no "--". Any other value means the
            // final comment had no line end after it. Its document offset leaves out the
            // carriage returns before it, as in the passes above.
            doc.setCharacterAttributes(msj.substring(0, inicio).replace("\r", "").length(), msj.length(), gris, false);
        }
        pane.repaint(); //se recarga nuevamente el panel de texto para mostrar los cambios realizados
    }

    private String[][] tokenizar(String msj){
        // Each CRLF becomes a separate "¡" token so that line breaks can be counted. A bare line
        // feed, one character in the document too, only separates words.
        String mensaje=msj.replaceAll("\r\n"," ¡ ");
        StringTokenizer st = new StringTokenizer(mensaje," \n");
        // countTokens runs before any token is consumed, so the array holds exactly one row per
        // token, including the markers.
        String palabras[][] = new String[st.countTokens()][3]; // 0:palabra 1: Ini 2:Fin

        int posicion=0;
        int inicio=0;
        int n=0;
        int enters=0;

        for (int i=0; i<palabras.length; i++){
            palabras[i][0] = st.nextToken();
            // Searches the original msj, not mensaje, so the offsets found are in the text
            // returned by getText.
            n = msj.indexOf(palabras[i][0],inicio);

            // Subtracts one for each earlier CRLF, so the stored offset counts each line break as
            // a single character.
            posicion = n-enters;
            // Marker rows only increase the line-break count. Their offset columns stay null, and
            // the search start is not advanced.
            if (palabras[i][0].compareTo("¡")==0) enters++;
            else{
                palabras[i][1] = String.valueOf(posicion);
                // Column 2 is the inclusive end. For example, "FROM" at offset 7 stores 7 and 10.
                palabras[i][2] = String.valueOf(posicion+palabras[i][0].length()-1);

                // The next search starts after this word, so a repeated word maps to its next
                // occurrence rather than the first one.
                inicio = n+palabras[i][0].length();
            }
        }
        return palabras;
    }

    /**
     * Returns the raw text, comments included, unlike GetTexto.
     */
    public String Text(){
        return pane.getText();
    }

    /**
     * Strips each "--" comment up to its line end and keeps the line feed. For example, "x
     * -- c\r\ny" becomes "x \ny\r\n", and "x -- c\ny" becomes "x \ny\r\n".
     */
    public String GetTexto() {

        String msj = pane.getText();

        // The appended CRLF flushes a single trailing "-" still held in state 1 and ends a comment
        // on the last line, so the result always ends with a line feed.
        msj += "\r\n";

        //se eliminan los comentarios (--) hasta el fin de linea
        int estado = 0;
        String salida = "";
        for (int i = 0; i < msj.length(); i++) {
            if (msj.charAt(i) == '-') {
                if (estado == 0) {
                    estado = 1;
                } else if (estado == 1) {
                    estado = 2;
                }
            } else if (estado == 2) {
                // The carriage return that ends a comment is dropped along with the comment, and
                // the following line feed is copied in state 0.
                if (msj.charAt(i) == '\r') {
                    estado = 0;
                } else if (msj.charAt(i) == '\n') {
                    estado = 0;
                    salida += msj.charAt(i);
                }
            } else {
                // A single "-" followed by another character was not a comment, so the held dash
                // is written out before that character.
                if (estado == 1) {
                    salida += "-";
                }
                salida += msj.charAt(i);
                estado = 0;
            }
        }
        return salida;
    }

    private void initComponents() {
        // This layout is replaced by the BorderLayout that iniciarVariables sets right after, so
        // the 400 by 229 sizes given here are not kept.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 229, Short.MAX_VALUE)
        );
    }

}
