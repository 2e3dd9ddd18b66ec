package com.gi.laquiniela;

import com.gi.pushlibrary.c2dm.C2DMBroadcastReceiver;

/**
 * Clase base para el C2DMBroadcastReceiver customizado para la aplicacion de quinielas
 */
public class C2DMBroadcastReceiverQuinielas extends C2DMBroadcastReceiver {
	
}
