// GPSTracker: rastreador de ubicacion; SyncBackActivity solo declara un campo de este tipo, la lectura real la hace GPSTracker2.
package com.talnono.utilidades;

public class GPSTracker {
}
