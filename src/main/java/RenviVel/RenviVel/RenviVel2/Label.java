package RenviVel.RenviVel.RenviVel2;

/**
 * Defining  the label class.
 */
public class Label {

}
