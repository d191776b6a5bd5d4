// Stand-in for the thermal printer SDK's paired-device entry (the SDK's connection type).
package app.devices;

import android.bluetooth.BluetoothDevice;

import devices.PairedDevice;

public class BluetoothDeviceEntry extends PairedDevice {

    public BluetoothDeviceEntry(BluetoothDevice device) {
        super(device);
    }
}
