package app.resources;

// Raw resource ids
public abstract class ResIdGroup6 {
    /**
     * 2131492864 is 0x7f0c0000: entry 0 of type 0x0c.
     */
    public static int resId1 = 2131492864;
}
