/*
 * Immutable holder for a label and six independent boolean flags. Every field is public and final,
 * so an instance is set once through the constructor and then read directly, with no accessors or
 * defaults.
 */
package app.common.model;

public final class ItemOptions {

    public final String label;

    public final boolean firstFlag;

    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final boolean fourthFlag;
    public final boolean fifthFlag;
    public final boolean sixthFlag;

    public ItemOptions(String label,
                       boolean firstFlag,
                       boolean secondFlag,
                       boolean thirdFlag,
                       boolean fourthFlag,
                       boolean fifthFlag,
                       boolean sixthFlag) {

        // Values are stored as given; a null label is accepted and kept.
        this.label = label;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.sixthFlag = sixthFlag;
    }
}
