package app.util;

public final class Base62Encoder
{
    public final static int BASE = 62;

    /**
     * Encodes a positive value in base 62; zero and negative values give an empty string.
     */
    public static String encode(long val)
    {
        try
        {
            final String code = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

            StringBuilder sb = new StringBuilder("");

            while (val > 0)
            {
                // Digits come out least significant first, hence the reverse. For example, 125 =
                // 2*62 + 1 gives "21".
                int remainder = (int) (val % BASE);
                sb.append(code.charAt(remainder));
                val = val / BASE;
            }

            sb.reverse();

            return sb.toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
