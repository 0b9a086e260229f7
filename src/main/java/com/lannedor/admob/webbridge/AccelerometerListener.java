/*
 * Receives each accelerometer reading that the tracker produces.
 */
package com.lannedor.admob.webbridge;

public interface AccelerometerListener
{
    public void onReading(AccelReading v);
}
