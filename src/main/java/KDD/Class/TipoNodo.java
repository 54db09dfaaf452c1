/*
 * The fourteen kinds of node of the KDD work area. The constant names are what .kddg files hold,
 * so toString is left as it is.
 */
package KDD.Class;

public enum TipoNodo {

    REPOSITORIO,
    ASSOCIATOR,
    ASSOROW,
    EQUIPASO,
    EQUIKEEP,
    MATE,
    MATETREE,
    GAIN,
    ENTRO,
    ASSOCIATOR_RULES,
    CLASIFICATION_RULES,
    TABLE_VIEW,
    TREEVIEWER,
    RULES_VIEW;

}
