/*
 * Raised for a malformed entry line, which the parser prints and skips.
 */
package com.lordania.vocabularium.data;

final class VocabularyFormatException extends Exception {

	VocabularyFormatException(String message) {
		super(message);
	}
	
}
