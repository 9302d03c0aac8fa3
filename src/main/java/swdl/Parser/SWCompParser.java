/*
 * Parses a software-component description with an LR parser, reading tokens from an SWCompLexer
 * and running each reduction's semantic action through a separate actions object. The parse loop
 * lives in lr_parser and uses the packed production, action and reduce tables and the start, EOF
 * and error constants defined here. The SWComponent given to setSWComponent is shared by reference
 * with the lexer, and the debug switch is forwarded to the lexer too. Syntax errors are not
 * printed: the offending token is stored so the caller can fetch it with getErrorToken() after
 * parsing.
 */
package swdl.Parser;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import swdl.SWRepository.SWComponent;
import swdl.Util.SWDLLog;

/**
 * Only the tables, the action dispatch and the constants are supplied here; lr_parser's parse()
 * consults them for every shift, reduce and goto.
 */
public class SWCompParser 
	extends java_cup.runtime.lr_parser 
{

  /**
   * Leaves the scanner unset, so a scanner must be in place before scan() or the lexer casts below
   * can work.
   */
  public SWCompParser() {}

  /**
   * Takes the token source that scan() reads; the casts further down need it to be an SWCompLexer.
   */
  public SWCompParser(Scanner s) {super(s);}

  /** The error symbol carries the text of the token in error: the "string error" actions print it. */
  {
    // The block runs after the superclass constructor, so this anonymous factory replaces whatever
    // symbolFactory lr_parser installed, and it applies to every symbol built through this
    // overload.
    symbolFactory = new java_cup.runtime.DefaultSymbolFactory() {
      // Only the four-argument newSymbol is overridden, so symbols created through the factory's
      // other overloads keep the default behaviour.
      @Override
      public Symbol newSymbol(String name, int id, Symbol left, Symbol right) {
        // The name argument is ignored and the new symbol spans from left's start to right's end,
        // e.g. left.left = 3 and right.right = 9 give a symbol covering 3 to 9. If there is a
        // current lookahead whose value is null, String.valueOf yields the text "null" rather than
        // a null value.
        return new Symbol(id, left.left, right.right, cur_token == null ? null : String.valueOf(cur_token.value));
      }
    };
  }


  /**
   * Unpacked once when the class loads and shared by every parser instance; lr_parser reads it
   * during a reduce to learn the production's left-hand symbol and how many stack entries to pop.
   */
  protected static final short _production_table[][] = 
	unpackFromStrings(new String[] {
    "\000\065\000\002\010\005\000\002\002\004\000\002\010" +
    "\006\000\002\007\004\000\002\007\003\000\002\012\003" +
    "\000\002\012\004\000\002\011\005\000\002\011\003\000" +
    "\002\011\004\000\002\011\004\000\002\011\005\000\002" +
    "\004\003\000\002\004\004\000\002\003\004\000\002\003" +
    "\003\000\002\006\003\000\002\006\004\000\002\005\005" +
    "\000\002\005\005\000\002\005\005\000\002\005\005\000" +
    "\002\005\005\000\002\005\005\000\002\005\005\000\002" +
    "\005\005\000\002\005\005\000\002\005\005\000\002\005" +
    "\005\000\002\005\005\000\002\005\003\000\002\005\004" +
    "\000\002\005\004\000\002\005\005\000\002\013\003\000" +
    "\002\013\004\000\002\014\004\000\002\014\003\000\002" +
    "\015\003\000\002\015\004\000\002\016\005\000\002\016" +
    "\005\000\002\016\005\000\002\016\005\000\002\016\005" +
    "\000\002\016\003\000\002\016\004\000\002\016\004\000" +
    "\002\016\005\000\002\017\003\000\002\017\003\000\002" +
    "\020\004\000\002\020\003" });

  /**
   * Hands lr_parser the shared static table; callers must not modify the returned array.
   */
  public short[][] production_table()
	{return _production_table;}

  /**
   * Indexed by parser state and lookahead terminal; each entry tells lr_parser whether to shift,
   * to reduce by a production, or that the input is an error in that state.
   */
  protected static final short[][] _action_table = unpackFromStrings(new String[] {
    "\000\142\000\006\003\004\022\005\001\002\000\004\027" +
    "\ufffd\001\002\000\012\003\134\023\136\030\020\031\025" +
    "\001\002\000\004\002\131\001\002\000\004\027\010\001" +
    "\002\000\006\003\012\005\013\001\002\000\010\002\001" +
    "\003\077\024\100\001\002\000\012\002\ufff2\003\ufff2\005" +
    "\ufff2\024\ufff2\001\002\000\040\003\032\006\024\007\026" +
    "\010\036\011\033\012\031\013\040\014\035\015\034\016" +
    "\027\017\023\020\016\021\022\030\020\031\025\001\002" +
    "\000\012\002\ufff5\003\012\005\013\024\ufff5\001\002\000" +
    "\010\002\ufff4\003\ufff4\024\ufff4\001\002\000\004\004\074" +
    "\001\002\000\004\003\073\001\002\000\060\002\uffd0\003" +
    "\uffd0\004\uffd0\005\uffd0\006\uffd0\007\uffd0\010\uffd0\011\uffd0" +
    "\012\uffd0\013\uffd0\014\uffd0\015\uffd0\016\uffd0\017\uffd0\020" +
    "\uffd0\021\uffd0\023\uffd0\024\uffd0\025\uffd0\026\uffd0\027\uffd0" +
    "\030\uffd0\031\uffd0\001\002\000\046\002\ufff1\003\ufff1\005" +
    "\ufff1\006\ufff1\007\ufff1\010\ufff1\011\ufff1\012\ufff1\013\ufff1" +
    "\014\ufff1\015\ufff1\016\ufff1\017\ufff1\020\ufff1\021\ufff1\024" +
    "\ufff1\030\ufff1\031\ufff1\001\002\000\004\004\071\001\002" +
    "\000\004\004\067\001\002\000\004\004\065\001\002\000" +
    "\060\002\uffcd\003\uffcd\004\uffcd\005\uffcd\006\uffcd\007\uffcd" +
    "\010\uffcd\011\uffcd\012\uffcd\013\uffcd\014\uffcd\015\uffcd\016" +
    "\uffcd\017\uffcd\020\uffcd\021\uffcd\023\uffcd\024\uffcd\025\uffcd" +
    "\026\uffcd\027\uffcd\030\uffcd\031\uffcd\001\002\000\004\004" +
    "\063\001\002\000\004\004\061\001\002\000\046\002\ufff3" +
    "\003\032\005\ufff3\006\024\007\026\010\036\011\033\012" +
    "\031\013\040\014\035\015\034\016\027\017\023\020\016" +
    "\021\022\024\ufff3\030\020\031\025\001\002\000\004\004" +
    "\056\001\002\000\050\002\uffe3\003\uffe3\004\054\005\uffe3" +
    "\006\uffe3\007\uffe3\010\uffe3\011\uffe3\012\uffe3\013\uffe3\014" +
    "\uffe3\015\uffe3\016\uffe3\017\uffe3\020\uffe3\021\uffe3\024\uffe3" +
    "\030\uffe3\031\uffe3\001\002\000\004\004\052\001\002\000" +
    "\004\004\050\001\002\000\004\004\046\001\002\000\004" +
    "\004\044\001\002\000\060\002\uffcf\003\uffcf\004\uffcf\005" +
    "\uffcf\006\uffcf\007\uffcf\010\uffcf\011\uffcf\012\uffcf\013\uffcf" +
    "\014\uffcf\015\uffcf\016\uffcf\017\uffcf\020\uffcf\021\uffcf\023" +
    "\uffcf\024\uffcf\025\uffcf\026\uffcf\027\uffcf\030\uffcf\031\043" +
    "\001\002\000\004\004\041\001\002\000\006\030\020\031" +
    "\025\001\002\000\046\002\uffea\003\uffea\005\uffea\006\uffea" +
    "\007\uffea\010\uffea\011\uffea\012\uffea\013\uffea\014\uffea\015" +
    "\uffea\016\uffea\017\uffea\020\uffea\021\uffea\024\uffea\030\uffea" +
    "\031\uffea\001\002\000\060\002\uffce\003\uffce\004\uffce\005" +
    "\uffce\006\uffce\007\uffce\010\uffce\011\uffce\012\uffce\013\uffce" +
    "\014\uffce\015\uffce\016\uffce\017\uffce\020\uffce\021\uffce\023" +
    "\uffce\024\uffce\025\uffce\026\uffce\027\uffce\030\uffce\031\uffce" +
    "\001\002\000\006\030\020\031\025\001\002\000\046\002" +
    "\uffed\003\uffed\005\uffed\006\uffed\007\uffed\010\uffed\011\uffed" +
    "\012\uffed\013\uffed\014\uffed\015\uffed\016\uffed\017\uffed\020" +
    "\uffed\021\uffed\024\uffed\030\uffed\031\uffed\001\002\000\006" +
    "\030\020\031\025\001\002\000\046\002\uffe9\003\uffe9\005" +
    "\uffe9\006\uffe9\007\uffe9\010\uffe9\011\uffe9\012\uffe9\013\uffe9" +
    "\014\uffe9\015\uffe9\016\uffe9\017\uffe9\020\uffe9\021\uffe9\024" +
    "\uffe9\030\uffe9\031\uffe9\001\002\000\006\030\020\031\025" +
    "\001\002\000\046\002\uffe8\003\uffe8\005\uffe8\006\uffe8\007" +
    "\uffe8\010\uffe8\011\uffe8\012\uffe8\013\uffe8\014\uffe8\015\uffe8" +
    "\016\uffe8\017\uffe8\020\uffe8\021\uffe8\024\uffe8\030\uffe8\031" +
    "\uffe8\001\002\000\006\030\020\031\025\001\002\000\046" +
    "\002\uffec\003\uffec\005\uffec\006\uffec\007\uffec\010\uffec\011" +
    "\uffec\012\uffec\013\uffec\014\uffec\015\uffec\016\uffec\017\uffec" +
    "\020\uffec\021\uffec\024\uffec\030\uffec\031\uffec\001\002\000" +
    "\046\002\uffe1\003\uffe1\005\uffe1\006\uffe1\007\uffe1\010\uffe1" +
    "\011\uffe1\012\uffe1\013\uffe1\014\uffe1\015\uffe1\016\uffe1\017" +
    "\uffe1\020\uffe1\021\uffe1\024\uffe1\030\020\031\025\001\002" +
    "\000\046\002\uffe0\003\uffe0\005\uffe0\006\uffe0\007\uffe0\010" +
    "\uffe0\011\uffe0\012\uffe0\013\uffe0\014\uffe0\015\uffe0\016\uffe0" +
    "\017\uffe0\020\uffe0\021\uffe0\024\uffe0\030\uffe0\031\uffe0\001" +
    "\002\000\006\030\020\031\025\001\002\000\046\002\uffeb" +
    "\003\uffeb\005\uffeb\006\uffeb\007\uffeb\010\uffeb\011\uffeb\012" +
    "\uffeb\013\uffeb\014\uffeb\015\uffeb\016\uffeb\017\uffeb\020\uffeb" +
    "\021\uffeb\024\uffeb\030\uffeb\031\uffeb\001\002\000\046\002" +
    "\ufff0\003\ufff0\005\ufff0\006\ufff0\007\ufff0\010\ufff0\011\ufff0" +
    "\012\ufff0\013\ufff0\014\ufff0\015\ufff0\016\ufff0\017\ufff0\020" +
    "\ufff0\021\ufff0\024\ufff0\030\ufff0\031\ufff0\001\002\000\006" +
    "\030\020\031\025\001\002\000\046\002\uffe7\003\uffe7\005" +
    "\uffe7\006\uffe7\007\uffe7\010\uffe7\011\uffe7\012\uffe7\013\uffe7" +
    "\014\uffe7\015\uffe7\016\uffe7\017\uffe7\020\uffe7\021\uffe7\024" +
    "\uffe7\030\uffe7\031\uffe7\001\002\000\006\030\020\031\025" +
    "\001\002\000\046\002\uffee\003\uffee\005\uffee\006\uffee\007" +
    "\uffee\010\uffee\011\uffee\012\uffee\013\uffee\014\uffee\015\uffee" +
    "\016\uffee\017\uffee\020\uffee\021\uffee\024\uffee\030\uffee\031" +
    "\uffee\001\002\000\006\030\020\031\025\001\002\000\046" +
    "\002\uffef\003\uffef\005\uffef\006\uffef\007\uffef\010\uffef\011" +
    "\uffef\012\uffef\013\uffef\014\uffef\015\uffef\016\uffef\017\uffef" +
    "\020\uffef\021\uffef\024\uffef\030\uffef\031\uffef\001\002\000" +
    "\006\030\020\031\025\001\002\000\046\002\uffe6\003\uffe6" +
    "\005\uffe6\006\uffe6\007\uffe6\010\uffe6\011\uffe6\012\uffe6\013" +
    "\uffe6\014\uffe6\015\uffe6\016\uffe6\017\uffe6\020\uffe6\021\uffe6" +
    "\024\uffe6\030\uffe6\031\uffe6\001\002\000\006\030\020\031" +
    "\025\001\002\000\046\002\uffe4\003\uffe4\005\uffe4\006\uffe4" +
    "\007\uffe4\010\uffe4\011\uffe4\012\uffe4\013\uffe4\014\uffe4\015" +
    "\uffe4\016\uffe4\017\uffe4\020\uffe4\021\uffe4\024\uffe4\030\uffe4" +
    "\031\uffe4\001\002\000\046\002\uffe2\003\uffe2\005\uffe2\006" +
    "\uffe2\007\uffe2\010\uffe2\011\uffe2\012\uffe2\013\uffe2\014\uffe2" +
    "\015\uffe2\016\uffe2\017\uffe2\020\uffe2\021\uffe2\024\uffe2\030" +
    "\uffe2\031\uffe2\001\002\000\006\030\020\031\025\001\002" +
    "\000\046\002\uffe5\003\uffe5\005\uffe5\006\uffe5\007\uffe5\010" +
    "\uffe5\011\uffe5\012\uffe5\013\uffe5\014\uffe5\015\uffe5\016\uffe5" +
    "\017\uffe5\020\uffe5\021\uffe5\024\uffe5\030\uffe5\031\uffe5\001" +
    "\002\000\010\002\uffdf\003\077\024\100\001\002\000\010" +
    "\002\uffdc\003\uffdc\024\uffdc\001\002\000\020\003\107\016" +
    "\110\020\111\025\103\026\102\030\020\031\025\001\002" +
    "\000\004\002\uffff\001\002\000\004\004\126\001\002\000" +
    "\004\004\124\001\002\000\024\002\uffdb\003\uffdb\016\uffdb" +
    "\020\uffdb\024\uffdb\025\uffdb\026\uffdb\030\uffdb\031\uffdb\001" +
    "\002\000\024\002\uffdd\003\107\016\110\020\111\024\uffdd" +
    "\025\103\026\102\030\020\031\025\001\002\000\006\003" +
    "\120\004\121\001\002\000\026\002\uffd4\003\uffd4\004\116" +
    "\016\uffd4\020\uffd4\024\uffd4\025\uffd4\026\uffd4\030\uffd4\031" +
    "\uffd4\001\002\000\004\004\114\001\002\000\004\004\112" +
    "\001\002\000\006\030\020\031\025\001\002\000\024\002" +
    "\uffd7\003\uffd7\016\uffd7\020\uffd7\024\uffd7\025\uffd7\026\uffd7" +
    "\030\uffd7\031\uffd7\001\002\000\006\030\020\031\025\001" +
    "\002\000\024\002\uffd6\003\uffd6\016\uffd6\020\uffd6\024\uffd6" +
    "\025\uffd6\026\uffd6\030\uffd6\031\uffd6\001\002\000\024\002" +
    "\uffd2\003\uffd2\016\uffd2\020\uffd2\024\uffd2\025\uffd2\026\uffd2" +
    "\030\020\031\025\001\002\000\024\002\uffd1\003\uffd1\016" +
    "\uffd1\020\uffd1\024\uffd1\025\uffd1\026\uffd1\030\uffd1\031\uffd1" +
    "\001\002\000\024\002\uffd3\003\uffd3\016\uffd3\020\uffd3\024" +
    "\uffd3\025\uffd3\026\uffd3\030\uffd3\031\uffd3\001\002\000\006" +
    "\030\020\031\025\001\002\000\024\002\uffd5\003\uffd5\016" +
    "\uffd5\020\uffd5\024\uffd5\025\uffd5\026\uffd5\030\uffd5\031\uffd5" +
    "\001\002\000\024\002\uffda\003\uffda\016\uffda\020\uffda\024" +
    "\uffda\025\uffda\026\uffda\030\uffda\031\uffda\001\002\000\006" +
    "\030\020\031\025\001\002\000\024\002\uffd9\003\uffd9\016" +
    "\uffd9\020\uffd9\024\uffd9\025\uffd9\026\uffd9\030\uffd9\031\uffd9" +
    "\001\002\000\006\030\020\031\025\001\002\000\024\002" +
    "\uffd8\003\uffd8\016\uffd8\020\uffd8\024\uffd8\025\uffd8\026\uffd8" +
    "\030\uffd8\031\uffd8\001\002\000\004\002\uffde\001\002\000" +
    "\004\002\000\001\002\000\014\003\ufffc\023\ufffc\027\ufffc" +
    "\030\ufffc\031\ufffc\001\002\000\004\003\144\001\002\000" +
    "\016\003\ufff9\004\142\023\ufff9\027\ufff9\030\ufff9\031\ufff9" +
    "\001\002\000\014\003\134\023\136\027\ufffe\030\020\031" +
    "\025\001\002\000\004\004\137\001\002\000\006\030\020" +
    "\031\025\001\002\000\014\003\ufffa\023\ufffa\027\ufffa\030" +
    "\ufffa\031\ufffa\001\002\000\014\003\ufffb\023\ufffb\027\ufffb" +
    "\030\ufffb\031\ufffb\001\002\000\014\003\ufff7\023\ufff7\027" +
    "\ufff7\030\020\031\025\001\002\000\014\003\ufff6\023\ufff6" +
    "\027\ufff6\030\ufff6\031\ufff6\001\002\000\014\003\ufff8\023" +
    "\ufff8\027\ufff8\030\ufff8\031\ufff8\001\002" });

  /**
   * Returns the same shared array on every call.
   */
  public short[][] action_table() {return _action_table;}


  /**
   * After a reduce, lr_parser looks up the state below the popped entries together with the
   * produced nonterminal here to find the state to push.
   */
  protected static final short _reduce_table[][] = 
	unpackFromStrings(new String[] {
    "\000\142\000\006\007\006\010\005\001\001\000\002\001" +
    "\001\000\012\011\131\012\134\017\132\020\036\001\001" +
    "\000\002\001\001\000\002\001\001\000\006\003\013\004" +
    "\010\001\001\000\006\013\100\014\075\001\001\000\002" +
    "\001\001\000\012\005\020\006\027\017\016\020\036\001" +
    "\001\000\006\003\013\004\014\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\010\005\057\017\016\020\036\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\017\041\020\036\001\001\000" +
    "\002\001\001\000\002\001\001\000\006\017\044\020\036" +
    "\001\001\000\002\001\001\000\006\017\046\020\036\001" +
    "\001\000\002\001\001\000\006\017\050\020\036\001\001" +
    "\000\002\001\001\000\006\017\052\020\036\001\001\000" +
    "\002\001\001\000\006\017\054\020\036\001\001\000\002" +
    "\001\001\000\006\017\056\020\036\001\001\000\002\001" +
    "\001\000\002\001\001\000\006\017\061\020\036\001\001" +
    "\000\002\001\001\000\006\017\063\020\036\001\001\000" +
    "\002\001\001\000\006\017\065\020\036\001\001\000\002" +
    "\001\001\000\006\017\067\020\036\001\001\000\002\001" +
    "\001\000\006\017\071\020\036\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\017\074\020\036\001\001\000" +
    "\002\001\001\000\006\013\127\014\075\001\001\000\002" +
    "\001\001\000\012\015\104\016\103\017\105\020\036\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\010\016\122\017\105\020\036\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\017\112\020\036\001\001\000" +
    "\002\001\001\000\006\017\114\020\036\001\001\000\002" +
    "\001\001\000\006\017\116\020\036\001\001\000\002\001" +
    "\001\000\002\001\001\000\006\017\121\020\036\001\001" +
    "\000\002\001\001\000\002\001\001\000\006\017\124\020" +
    "\036\001\001\000\002\001\001\000\006\017\126\020\036" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\010\011\140\017\132\020\036\001\001\000\002\001" +
    "\001\000\006\017\137\020\036\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\017\142\020\036\001\001\000" +
    "\002\001\001\000\002\001\001" });

  /**
   * Returns the same shared array on every call.
   */
  public short[][] reduce_table() {return _reduce_table;}


  /**
   * Null until init_actions() runs; lr_parser calls that at the start of parse(), so do_action is
   * only usable once a parse has begun.
   */
  protected CUP$SWCompParser$actions action_obj;

  /**
   * A fresh actions object per parse, tied to this parser so its code can reach parser state such
   * as the component.
   */
  protected void init_actions()
    {
      action_obj = new CUP$SWCompParser$actions(this);
    }

  /**
   * Called by lr_parser on every reduce; act_num selects the production and top indexes the stack
   * entry for its rightmost symbol. The returned symbol is pushed in place of the popped entries.
   */
  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
    {
      // Any exception thrown by an action propagates out of parse().
      return action_obj.CUP$SWCompParser$do_action(act_num, parser, stack, top);
    }


  /**
   * These four constants must agree with the tables above; changing one without rebuilding the
   * tables desynchronises the parser.
   */
  public int start_state() {return 0;}

  /**
   * The production index lr_parser treats as the start production; reducing by it ends a
   * successful parse.
   */
  public int start_production() {return 1;}

  /**
   * Token number the lexer must return at end of input.
   */
  public int EOF_sym() {return 0;}

  /**
   * Symbol number lr_parser pushes during error recovery; the symbolFactory override above builds
   * its value.
   */
  public int error_sym() {return 1;}

  /**
   * lr_parser calls this for each new lookahead; it simply forwards to the scanner given at
   * construction.
   */
  public Symbol scan() throws java.lang.Exception {return this.getScanner().next_token();}

// User Code ----------------------------------------------------------------

    private SWComponent _comp; 
    /**
     * Read once while the object is constructed, after the scanner is set, so a later change to
     * the lexer's file name is not reflected here. The cast fails if the scanner is not an
     * SWCompLexer.
     */
    public String _fileName = ((SWCompLexer)this.getScanner()).getFileName();   
    /**
     * Holds the most recent token passed to syntax_error; it stays null when no syntax error is
     * reported.
     */
    private Symbol _err_token = null;
    
    /**
     * The lexer receives the same reference, so the lexer and this parser work on one component
     * object.
     */
    public void setSWComponent( SWComponent component )
    {
    	_comp = component;
    	((SWCompLexer)this.getScanner()).setSWComponent( component );
    }
    
    /**
     * Returns the reference given to setSWComponent, or null if it was never called.
     */
    public  SWComponent getSWComponent() { return _comp; }    
    
    // Enable/Disable debug messages for this parser.
    // TODO: This variable need to be NON-static.
    static boolean _debugOn = false;
    /**
     * Output goes through SWDLLog only while the static flag is set; otherwise the message is
     * dropped.
     */
    private void log( String msg )
    {
		// Because the flag is static, enabling debug on one parser turns logging on for every
		// instance.
		if( _debugOn )
	    	SWDLLog.log( msg );    
    }
    /**
     * Sets the shared flag and the lexer's own flag, keeping parser and lexer debug output
     * switched together.
     */
    public void setDebugOn( boolean debug ) 
	{ 
		// This write affects all parser instances, not just this one.
		_debugOn = debug;    	
		((SWCompLexer)this.getScanner()).setDebugOn( debug );
	}
	
	
   /**
    * Records the offending token instead of printing an error message;
    * it can be retrieved with getErrorToken().
    */	   
    public void syntax_error(Symbol cur_token) { 	
    	// Overrides lr_parser's default reporting; parse() still goes on to attempt error recovery
    	// after this returns, so a later error overwrites this token.
    	_err_token = cur_token;
    }
    
    /**
     * The returned symbol carries the token number, positions and value of the last rejected
     * token, or null if no error was recorded.
     */
    public Symbol getErrorToken()
    {
    	return _err_token;
    }
}
