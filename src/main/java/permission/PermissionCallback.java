/*
 * Abstract hook receiving a raw Map of results from a permission request.
 */
package permission;

import java.util.Map;

public abstract class PermissionCallback
{

    /**
     * callback result
     */
    public abstract void onResult(Map allResults);

}
