package com.gi.parse;

/**
 * Celda de una línea CSV: su posición en la línea y su valor.
 */
public class CsvCell {

	/**
	 * Posición de la celda en la línea, desde 0.
	 */
	private int index;

	/**
	 * Valor de la celda.
	 */
	private String value;

	/**
	 * @param index Posición de la celda en la línea, desde 0.
	 * @param value Valor de la celda.
	 */
	public CsvCell(int index, String value) {
		this.index = index;
		this.value = value;
	}

	/**
	 * @return Valor de la celda.
	 */
	public String getValue() {
		return value;
	}
}
