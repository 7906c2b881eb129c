// Stand-in for the RenviVel printer SDK: the label of Type 6 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class jizha extends Label {
    public String Code = "";
    public String Name = "";
}
