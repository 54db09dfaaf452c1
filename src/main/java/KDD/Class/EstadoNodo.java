/*
 * The three states a node can be in; Grafico picks each node's image from its type and one of
 * these states.
 */
package KDD.Class;

public enum EstadoNodo  {

    CREADO,
    CONFIGURADO,
    CORRIENDO;

}
