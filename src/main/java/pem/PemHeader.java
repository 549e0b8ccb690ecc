package pem;

/**
 * A PEM header for use with a PemObject
 * @see PemObject
 */
public final class PemHeader
{
    /**
     * All PemHeader instances compare equal to each other, because the class holds no fields to
     * compare.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof PemHeader)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode()
    {
        // Every instance hashes to 32 (1 + 31), which keeps hashCode consistent with equals
        // treating all instances as equal.
        int result = 1;
        result = result + 31;
        return result;
    }
}
