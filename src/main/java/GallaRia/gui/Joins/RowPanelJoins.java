/*
 * Builds one editable join row: a source column, a comparison operator and a destination column,
 * laid out in three cells under the matching headers of TablePanelJoins. The + buttons open a
 * setValueJoins picker that writes the chosen column into the row's read-only field. The choice is
 * then checked against two rules: the two ends must come from different tables, and no other row
 * in the table may hold the same pair. A choice that breaks a rule is cleared. Every pick and
 * every operator change then passes the whole table to areaTrabajo.crearConexiones, repaints the
 * area and calls query.crearSql. Focusing any part of the row makes it the single selected row of
 * its table.
 */
package GallaRia.gui.Joins;

import GallaRia.Class.AreaTrabajo;
import GallaRia.gui.QueryGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RowPanelJoins extends JPanel {

    public AreaTrabajo areaTrabajo;
    /**
     * The three cells of the row's 1x3 grid: source field with its picker button, operator, and
     * destination field with its picker button.
     */
    public JPanel pos1 = new JPanel(new BorderLayout());
    public JPanel pos2 = new JPanel(new BorderLayout());
    public JPanel pos3 = new JPanel(new BorderLayout());
    /**
     * Read-only fields filled by the picker or by TablePanelJoins.nuevaFila(origen, destino). The
     * checks below take the text before the first '.' as the table part.
     */
    public JTextField lb_fuente = new JTextField("");
    public JButton btn_fuente = new JButton("+");
    public JTextField lb_destino = new JTextField("");
    public JButton btn_destino = new JButton("+");
    /**
     * Comparison operators offered between the two columns; '=' is added first and so is selected
     * by default.
     */
    public JComboBox combo_tipo = new JComboBox();
    private QueryGraph query = null;
    public TablePanelJoins tablePanelJoins;
    /**
     * Set true only by this row's focus handlers and cleared by deseleccionar, so after a focus
     * change at most one row of the table has it true.
     */
    public boolean seleccionado;

    public RowPanelJoins(QueryGraph q) {
        query = q;

        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232)));

        lb_destino.setEditable(false);
        lb_fuente.setEditable(false);
        combo_tipo.addItem("=");
        combo_tipo.addItem("<");
        combo_tipo.addItem("<=");
        combo_tipo.addItem(">");
        combo_tipo.addItem(">=");

        JPanel grilla = new JPanel(new GridLayout(1, 3));

        pos1.setBackground(Color.WHITE);
        pos1.add(lb_fuente, BorderLayout.CENTER);
        pos1.add(btn_fuente, BorderLayout.EAST);

        pos2.setBackground(Color.WHITE);
        pos2.add(combo_tipo, BorderLayout.CENTER);

        pos3.setBackground(Color.WHITE);
        pos3.add(lb_destino, BorderLayout.CENTER);
        pos3.add(btn_destino, BorderLayout.EAST);

        programarEventos();

        grilla.add(pos1);
        grilla.add(pos2);
        grilla.add(pos3);

        // Replaces the thin border set earlier with a 3 pixel one in the same grey; the focus
        // handlers later swap it for black or white.
        this.setBorder(BorderFactory.createLineBorder(new Color(234, 231, 232), 3));
        this.setLayout(new BorderLayout());
        this.add(grilla, BorderLayout.CENTER);
    }

    /**
     * Clears selection and resets the border to white on every row of the owning table, this one
     * included, so any row can clear them all.
     */
    public void deseleccionar() {
        for (int i = 0; i < tablePanelJoins.filas.size(); i++) {
            tablePanelJoins.filas.get(i).seleccionado = false;
            tablePanelJoins.filas.get(i).setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)));
        }
    }

    /**
     * Used inside the anonymous listeners, where a bare this would mean the adapter rather than
     * the row.
     */
    public RowPanelJoins este() {
        return this;
    }

    /**
     * Wires five focus listeners, one for each focusable part, that select the row, plus picker
     * handlers on both + buttons and a refresh on the operator combo.
     */
    private void programarEventos() {
        lb_fuente.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        });
        btn_fuente.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        });
        btn_fuente.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // The picker is wired to this table and work area, seeded with the current source
                // text, and given lb_fuente as the field it writes into.
                setValueJoins valor = new setValueJoins(null, true);
                valor.areatrabajo = areaTrabajo;
                valor.tablePanelJoins = tablePanelJoins;
                valor.crearArbol();
                valor.txtInicial = lb_fuente.getText();
                valor.salida = lb_fuente;
                valor.setLocationRelativeTo(null);

                valor.setVisible(true);
                // The checks below read lb_fuente only after setVisible returns, so they see
                // whatever the picker left in it.
                boolean seguir = true;
                // Same-table rule, applied only when both ends are filled. Example: destination
                // emp.id and source emp.boss both give emp, so the user is warned and the new
                // source is cleared.
                if (lb_destino.getText().length() != 0 && lb_fuente.getText().length() != 0) {
                    String s1 = lb_destino.getText().substring(0, lb_destino.getText().indexOf('.'));
                    String s2 = lb_fuente.getText().substring(0, lb_fuente.getText().indexOf('.'));
                    if (s1.compareTo(s2) == 0) {
                        JOptionPane.showMessageDialog(null, "Can not Add, fields belong to the same table");
                        lb_fuente.setText("");
                        areaTrabajo.crearConexiones(tablePanelJoins);
                        areaTrabajo.updateUI();
                        seguir = false;
                    }
                }
                // Duplicate rule against every other row. The first test catches the same pair in
                // the same direction and the second catches the reverse pair. For example, an
                // existing row emp.id to dept.mgr rejects a new source dept.mgr when this row's
                // destination is emp.id.
                if (seguir) {
                    for (int i = 0; i < tablePanelJoins.filas.size(); i++) {
                        // Rows are compared by button identity rather than by index, so this row
                        // is skipped wherever it sits in filas.
                        if (tablePanelJoins.filas.get(i).btn_destino != btn_destino) {
                            String s1 = tablePanelJoins.filas.get(i).lb_destino.getText();
                            String s2 = lb_destino.getText();
                            String s3 = tablePanelJoins.filas.get(i).lb_fuente.getText();
                            String s4 = lb_fuente.getText();
                            if (s1.compareTo(s2) == 0 && s3.compareTo(s4) == 0) {
                                lb_fuente.setText("");
                                seguir = false;
                            }
                            if (s1.compareTo(s4) == 0 && s2.compareTo(s3) == 0) {
                                lb_fuente.setText("");
                                seguir = false;
                            }
                        }
                    }
                }
                // Runs whatever the checks decided, so a cleared field is also passed on to the
                // connections and the SQL.
                areaTrabajo.crearConexiones(tablePanelJoins);
                areaTrabajo.updateUI();

                query.crearSql();
            }
        });
        lb_destino.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        });
        btn_destino.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        });
        btn_destino.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Same flow as the source handler, but with lb_destino as the picked field; on a
                // rule failure it is the destination that gets cleared.
                setValueJoins valor = new setValueJoins(null, true);
                valor.tablePanelJoins = tablePanelJoins;
                valor.areatrabajo = areaTrabajo;
                valor.crearArbol();
                valor.txtInicial = lb_destino.getText();
                valor.salida = lb_destino;
                valor.setLocationRelativeTo(null);

                // As with the source picker, the checks read lb_destino only after setVisible
                // returns.
                valor.setVisible(true);
                boolean seguir = true;
                if (lb_destino.getText().length() != 0 && lb_fuente.getText().length() != 0) {
                    String s1 = lb_destino.getText().substring(0, lb_destino.getText().indexOf('.'));
                    String s2 = lb_fuente.getText().substring(0, lb_fuente.getText().indexOf('.'));
                    if (s1.compareTo(s2) == 0) {
                        JOptionPane.showMessageDialog(null, "Can not Add, fields belong to the same table");
                        seguir = false;
                        lb_destino.setText("");
                        areaTrabajo.crearConexiones(tablePanelJoins);
                        areaTrabajo.updateUI();
                    }
                }
                if (seguir) {
                    for (int i = 0; i < tablePanelJoins.filas.size(); i++) {
                        if (tablePanelJoins.filas.get(i).btn_destino != btn_destino) {
                            String s1 = tablePanelJoins.filas.get(i).lb_destino.getText();
                            String s2 = lb_destino.getText();
                            String s3 = tablePanelJoins.filas.get(i).lb_fuente.getText();
                            String s4 = lb_fuente.getText();
                            if (s1.compareTo(s2) == 0 && s3.compareTo(s4) == 0) {
                                lb_destino.setText("");
                                seguir = false;
                            }
                            if (s1.compareTo(s4) == 0 && s2.compareTo(s3) == 0) {
                                lb_destino.setText("");
                                seguir = false;
                            }
                        }
                    }
                }

                areaTrabajo.crearConexiones(tablePanelJoins);
                areaTrabajo.updateUI();

                query.crearSql();
            }
        });
        combo_tipo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                deseleccionar();
                este().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
                seleccionado = true;
            }
        });
        // Swing sends one event for the deselected item and one for the selected item, so each
        // operator change runs this refresh twice.
        combo_tipo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                areaTrabajo.crearConexiones(tablePanelJoins);
                areaTrabajo.updateUI();

                query.crearSql();
            }
        });
    }
}
