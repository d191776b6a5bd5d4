/*
 * Maps Bluetooth major device classes to text names and supplies a device list rebuilt from the
 * parent source's list. getDevices takes the parent's array, wraps each entry's BluetoothDevice in
 * a fresh BluetoothDeviceEntry and returns the new entries in a new array. When the parent returns
 * null, null is passed straight through.
 */
package app.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import app.devices.BluetoothDeviceEntry;
import app.devices.BluetoothDeviceSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothDeviceCollector extends BluetoothDeviceSource {

    /**
     * Holds three of the names deviceClassName can return; as a public static ArrayList it is
     * shared by all instances and any caller can change it.
     */
    public static List<String> deviceClassNames = new ArrayList<>(
            Arrays.asList("PERIPHERAL", "IMAGING", "UNKNOWN")
    );

    /**
     * Both AUDIO_VIDEO and WEARABLE give AUDIO_VIDEO, and any key not listed gives UNKNOWN.
     */
    public static String deviceClassName(int key) {
        switch (key) {
            case BluetoothClass.Device.Major.MISC:
                return "MISC";
            case BluetoothClass.Device.Major.COMPUTER:
                return "COMPUTER";
            case BluetoothClass.Device.Major.PHONE:
                return "PHONE";
            case BluetoothClass.Device.Major.NETWORKING:
                return "NETWORKING";
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
            case BluetoothClass.Device.Major.WEARABLE:
                return "AUDIO_VIDEO";
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "PERIPHERAL";
            case BluetoothClass.Device.Major.IMAGING:
                return "IMAGING";
            case BluetoothClass.Device.Major.TOY:
                return "TOY";
            case BluetoothClass.Device.Major.HEALTH:
                return "HEALTH";
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                return "UNCATEGORIZED";
            default:
                return "UNKNOWN";
        }
    }

    @Override
    public BluetoothDeviceEntry[] getDevices() {
        // Counts the slots filled in appNameDevList; each loop pass fills exactly one, so the
        // trimmed copy below holds every filled entry and nothing else.
        int l = 0;

        BluetoothDeviceEntry[] devices = super.getDevices();

        // The parent's null is returned as is rather than turned into an empty array, so callers
        // must handle null.
        if (devices == null) {
            return null;
        }

        BluetoothDeviceEntry[] appNameDevList = new BluetoothDeviceEntry[devices.length];
        for (BluetoothDeviceEntry device : devices) {
            BluetoothDevice bluetoothDevice = device.getDevice();
            // The new entry is built only from the BluetoothDevice, so any other state held by the
            // parent's entry is not carried into the result.
            BluetoothDeviceEntry wrapperObj = new BluetoothDeviceEntry(bluetoothDevice);
            appNameDevList[l++] = wrapperObj;
        }

        // Copies the first l entries into an array of exactly that size; an empty parent array
        // gives an empty result.
        BluetoothDeviceEntry[] appNameDevListPruned = new BluetoothDeviceEntry[l];
        System.arraycopy(appNameDevList, 0, appNameDevListPruned, 0, l);
        return appNameDevListPruned;
    }
}
