package defaultpackage;

/** The templates changed: type 2 selects the template payload names, type 3 updates it. */
public class TemplateRefreshEvent {
    public int type;
    public String payload;
}
