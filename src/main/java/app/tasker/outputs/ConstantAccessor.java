package app.tasker.outputs;

import androidx.datastore.preferences.protobuf.g;

/**
 * A g implementation that returns the same value no matter what instance.
 */
public final class ConstantAccessor extends g
{
    public final boolean isArray;
    public final String value;

    public ConstantAccessor(String callback)
    {
        value = callback;
        isArray = (callback == null) ? false : (callback.getClass().isArray());
    }

    /**
     * Ignores the instance, so every call, even with null, returns the string given to the
     * constructor.
     */
    @Override
    public final Object H0(Object obj)
    {
        return value;
    }

    @Override
    public final boolean U0()
    {
        return isArray;
    }
}
