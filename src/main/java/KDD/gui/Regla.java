/*
 * Holds one association rule as text: its antecedent and consequent grow as comma-separated item
 * lists, and sacar_regla formats the rule as a line for display.
 */
package KDD.gui;

public class Regla {

    /**
     * Every field starts as an empty string, so the length checks work and formatting never prints
     * null.
     */
    String id_regla = "";
    String antecedente = "";
    String consecuente = "";
    String confianza = "";
    String soporte_antecedente = "";
    String soporte_regla = "";

    public String getSoporte_regla() {
        return soporte_regla;
    }

    public void setSoporte_regla(String soporte_regla) {
        this.soporte_regla = soporte_regla;
    }

    public String getSoporte_antecedente() {
        return soporte_antecedente;
    }

    public void setSoporte_antecedente(String soporte_antecedente) {
        this.soporte_antecedente = soporte_antecedente;
    }

    public String getAntecedente() {
        return antecedente;
    }

    public void setAntecedente(String antecedente) {
        this.antecedente = antecedente;
    }

    public String getConfianza() {
        return confianza;
    }

    public void setConfianza(String confianza) {
        this.confianza = confianza;
    }

    public String getConsecuente() {
        return consecuente;
    }

    public void setConsecuente(String consecuente) {
        this.consecuente = consecuente;
    }

    public String getId_regla() {
        return id_regla;
    }

    public void setId_regla(String id_regla) {
        this.id_regla = id_regla;
    }

    /**
     * Appends an item, with a comma only when the list is not empty: "x" then "y" gives "x,y".
     */
    public void ingresar_antecedente(String a) {
        if (antecedente.length() != 0) {
            antecedente += "," + a;

        } else {
            antecedente = a;
        }


    }

    /**
     * Builds the consequent the same way, a comma-separated list.
     */
    public void ingresar_consecuente(String c) {
        if (consecuente.length() != 0) {
            consecuente += "," + c;

        } else {
            consecuente = c;
        }

    }

    public String sacar_regla() {
        // Antecedent a,b, consequent c and confidence 80 give "if a,b -> c Confidence 80%"; the
        // confidence is shown as stored.
        return "if "+antecedente+" -> "+consecuente+" Confidence "+confianza+"%";
    }
}
