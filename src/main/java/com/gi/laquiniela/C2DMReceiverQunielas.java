package com.gi.laquiniela;

import com.gi.pushlibrary.c2dm.C2DMReceiver;

/**
 * Clase base para el C2DMReceiver customizado para la aplicacion de quinielas
 */
public class C2DMReceiverQunielas extends C2DMReceiver {
	
}
