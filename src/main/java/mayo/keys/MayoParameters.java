/*
 * Named parameter sets. Four shared constants each carry only a name string, and the public
 * constructor can still create others.
 */
package mayo.keys;

public final class MayoParameters
{

    public static final MayoParameters MAYO_1 = new MayoParameters("MAYO_1");
    public static final MayoParameters MAYO_2 = new MayoParameters("MAYO_2");
    public static final MayoParameters MAYO_3 = new MayoParameters("MAYO_3");
    public static final MayoParameters MAYO_5 = new MayoParameters("MAYO_5");

    public final String name;

    public MayoParameters(String name)
    {
        this.name = name;
    }

}
