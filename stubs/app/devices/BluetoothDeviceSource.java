// Stand-in for the thermal printer SDK's list of paired Bluetooth devices.
package app.devices;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothDeviceSource {

    /** The bonded devices, or null when the phone has no Bluetooth adapter or it is off. */
    @SuppressLint("MissingPermission")
    public BluetoothDeviceEntry[] getDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        BluetoothDeviceEntry[] entries = new BluetoothDeviceEntry[bonded.size()];
        int i = 0;
        for (BluetoothDevice device : bonded) {
            entries[i++] = new BluetoothDeviceEntry(device);
        }
        return entries;
    }
}
