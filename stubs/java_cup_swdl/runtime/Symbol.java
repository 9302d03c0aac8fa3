// Stand-in for java_cup_swdl.runtime.Symbol, the renamed JavaCUP runtime the parsers were built on:
// a thin layer over the served JavaCUP runtime (com.github.vbmacher:java-cup-runtime 11b).
package java_cup_swdl.runtime;

/**
 * A token or non-terminal on the parse stack: symbol number, left/right character offsets and value.
 */
public class Symbol extends java_cup.runtime.Symbol {

	/** Makes a symbol spanning the character offsets left..right. */
	public Symbol(int sym_num, int left, int right, Object value) {
		super(sym_num, left, right, value);
	}
}
