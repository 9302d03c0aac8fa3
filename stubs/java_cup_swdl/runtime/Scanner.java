// Stand-in for java_cup_swdl.runtime.Scanner, the renamed JavaCUP runtime the parsers were built on:
// a thin layer over the served JavaCUP runtime (com.github.vbmacher:java-cup-runtime 11b).
package java_cup_swdl.runtime;

/**
 * The lexer side of a parser: hands out one fresh token per call, EOF (symbol 0) at the end.
 */
public interface Scanner extends java_cup.runtime.Scanner {

	/** Returns the next token. */
	@Override
	Symbol next_token() throws Exception;
}
