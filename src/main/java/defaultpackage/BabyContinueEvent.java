package defaultpackage;

/** Asks the future-baby screen to scan its photos again and go on with the stored baby info. */
public class BabyContinueEvent {
}
