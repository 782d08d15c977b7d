/*
 * Gets the system BatteryManager from the given context at construction and keeps it in a field
 * alongside that context.
 */
package battery;

import android.content.Context;
import android.os.BatteryManager;

public class BatteryInfo {

    private Context context;
    private BatteryManager batteryManager;

    public BatteryInfo(Context context){
        this.context=context;

        // 获取BatteryManager对象
        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

    }
}
