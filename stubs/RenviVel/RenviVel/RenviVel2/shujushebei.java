// Stand-in for the RenviVel printer SDK: the label of Type 7 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class shujushebei extends Label {
    public String Code = "";
    public String Name = "";
    public String IP = "";
}
