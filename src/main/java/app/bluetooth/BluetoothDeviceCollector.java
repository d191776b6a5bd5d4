package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import app.devices.BluetoothDeviceEntry;
import app.devices.BluetoothDeviceSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothDeviceCollector extends BluetoothDeviceSource {

    /**
     * Public, static and mutable, so any caller can change these names for every user of the
     * class.
     */
    public static List<String> deviceClassNames = new ArrayList<>(
            Arrays.asList("PERIPHERAL", "IMAGING", "UNKNOWN")
    );

    /**
     * Both 0x400 and 0x700 give AUDIO_VIDEO, and any key not listed gives UNKNOWN.
     */
    public static String deviceClassName(int key) {
        switch (key) {
            case 0x000:
                return "MISC";
            case 0x100:
                return "COMPUTER";
            case 0x200:
                return "PHONE";
            case 0x300:
                return "NETWORKING";
            case 0x400:
            case 0x700:
                return "AUDIO_VIDEO";
            case 0x500:
                return "PERIPHERAL";
            case 0x600:
                return "IMAGING";
            case 0x800:
                return "TOY";
            case 0x900:
                return "HEALTH";
            case 0x1F00:
                return "UNCATEGORIZED";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public BluetoothDeviceEntry[] getDevices() {
        int l = 0;

        BluetoothDeviceEntry[] devices = super.getDevices();

        // A null result from the source is passed on as null, not as an empty array.
        if (devices == null) {
            return null;
        }

        BluetoothDeviceEntry[] appNameDevList = new BluetoothDeviceEntry[devices.length];
        for (BluetoothDeviceEntry device : devices) {
            BluetoothDevice bluetoothDevice = device.getDevice();
            // Each entry is rebuilt from its BluetoothDevice, so the result holds new wrappers,
            // not the source's objects.
            BluetoothDeviceEntry wrapperObj = new BluetoothDeviceEntry(bluetoothDevice);
            appNameDevList[l++] = wrapperObj;
        }

        // Every entry is added, so l always equals devices.length and this copy has the same
        // length as the first array.
        BluetoothDeviceEntry[] appNameDevListPruned = new BluetoothDeviceEntry[l];
        System.arraycopy(appNameDevList, 0, appNameDevListPruned, 0, l);
        return appNameDevListPruned;
    }
}
