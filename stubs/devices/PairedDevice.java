// Stand-in for the thermal printer SDK's Bluetooth device connection (the printer is a device).
package devices;

import android.bluetooth.BluetoothDevice;

public class PairedDevice {

    private final BluetoothDevice device;

    public PairedDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
