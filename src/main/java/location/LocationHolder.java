/*
 * Keeps one static LocationClient: initLocation replaces it, startLocation and destroyLocation
 * forward to it when present, and every exception is printed and swallowed. destroyLocation keeps
 * the reference, so a later startLocation reaches a destroyed client and does nothing.
 */
package location;

import android.content.Context;

public abstract class LocationHolder
{
    static LocationClient instance;

    public static void initLocation(Context context)
    {
        try
        {
            instance = new LocationClient(context);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void startLocation()
    {
        try
        {
            if (instance != null)
            {
                instance.start();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void destroyLocation()
    {
        try
        {
            if (instance != null)
            {
                instance.destroy();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
