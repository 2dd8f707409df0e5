package defaultpackage;

/** Stand-in for the tosdk ad SDK's ways of committing coins. */
public enum CoinCommitMode {
    STANDARD
}
