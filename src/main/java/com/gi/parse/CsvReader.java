package com.gi.parse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lee un CSV completo de un stream (UTF-8) y separa cada línea con StringSplitter.
 */
public class CsvReader {

	/**
	 * Una entrada por línea, en el orden del fichero.
	 */
	private List<StringSplitter> entries;

	/**
	 * Lee el stream entero y lo cierra.
	 *
	 * @param input Stream con el CSV.
	 * @param delimiters Separadores de las celdas (expresión regular, como en StringSplitter).
	 * @throws IOException Si el stream no se puede leer.
	 */
	public CsvReader(InputStream input, String delimiters) throws IOException {
		this.entries = new ArrayList<StringSplitter>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				entries.add(new StringSplitter(line, delimiters));
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * @return Las líneas leídas, una StringSplitter por línea.
	 */
	public List<StringSplitter> getEntries() {
		return entries;
	}
}
