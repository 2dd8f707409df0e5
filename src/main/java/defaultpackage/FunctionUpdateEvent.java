package defaultpackage;

/** Posted when the function catalogue changes, so the home cards and banner are rebuilt. */
public class FunctionUpdateEvent {
}
