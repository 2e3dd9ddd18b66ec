package com.gi.customviewslibrary.resize;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.gi.customviewslibrary.formwidgets.TextViewTypefaceResizable;
import com.gi.customviewslibrary.formwidgets.TextViewTypefaceResizable.ResizeScale;

/**
 * Gestor de la escala de texto de las vistas redimensionables: guarda la escala elegida y las vistas registradas.
 */
public enum ResizeManager {
	INSTANCE;

	/**
	 * Escala elegida; la de por defecto mientras no se elija otra.
	 */
	private ResizeScale scale = ResizeScale.def;

	/**
	 * Vistas registradas, con referencias débiles para no retenerlas.
	 */
	private final List<WeakReference<TextViewTypefaceResizable>> views = new ArrayList<WeakReference<TextViewTypefaceResizable>>();

	/**
	 * Devuelve la escala elegida.
	 *
	 * @param context Contexto de la vista.
	 * @return La escala elegida, o la de por defecto.
	 */
	public ResizeScale getScale(Context context) {
		return scale;
	}

	/**
	 * Registra una vista redimensionable.
	 *
	 * @param view Vista a registrar.
	 */
	public synchronized void register(TextViewTypefaceResizable view) {
		views.add(new WeakReference<TextViewTypefaceResizable>(view));
	}
}
