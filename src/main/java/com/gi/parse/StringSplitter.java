package com.gi.parse;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta clase recibe como parámetros en su constructor una cadena y una serie de delimitadores utilizados en 
 * esa cadena y se encarga de separarla en distintas partes usando como separadores esos delimitadores. Para 
 * recuperar el resultado, obtendremos (una vez construido el objeto) la lista de pedazos generada al separar 
 * la cadena original  mediante el método getParts.
 *
 */
public class StringSplitter {

	/**
	 * Componentes obtenidos.
	 */
	List<CsvCell> parts;
	
	/**
	 * Realizaremos la separación en el constructor de la clase.
	 *
	 * @param line Cadena a separar.
	 * @param delimiters Separadores o delimitadores utilizados en la cadena finales.
	 */
	public StringSplitter(String line, String delimiters) {
		// The split happens once, here; getParts returns the same list on every call.
		this.split(line, delimiters);
	}

	/**
	 * Realiza la separación de la cadena utilizando los delimitadores suministrados.
	 * 
	 * @param line Cadena a separar.
	 * @param delimiters Separadores o delimitadores utilizados en la cadena finales.
	 */
	private void split(String line, String delimiters) {
		this.parts = new ArrayList<CsvCell>();
		
		// A null or empty line leaves parts empty, never null.
		if (line != null && line.length() > 0) {
			// delimiters is a regular expression. The line is trimmed first, and the limit -1
			// keeps trailing empty fields: "a;;b;" with ";" gives four cells indexed 0 to 3: "a",
			// "", "b", "".
			String[] splitParts = line.trim().split(delimiters,-1);
			for (int i = 0; i < splitParts.length; i++) {
				parts.add(new CsvCell(i, splitParts[i]));
			}
		}
	}

	/**
	 * Nos proporciona la lista de pedazos obtenida al dividir la cadena original utilizando en los 
	 * delimitadores especificados.
	 * 
	 * @return Lista de pedazos obtenida.
	 */
	public List<CsvCell> getParts() {
		return parts;
	}
}
