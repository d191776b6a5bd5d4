/*
 * Stores an operator's symbol, precedence and associativity for the e_2 interface, with
 * associativity defaulting to left.
 */
package eval.operator;

import com.udojava.evalex.e_2;

import java.util.Locale;

/**
* Base implementation of the e_2 interface.
*/
public abstract class AbstractOperator implements e_2 {

   protected String symbol;

   protected int precedence;

   protected boolean rightAssociative;

   protected AbstractOperator(String symbol, int precedence) {
       this(symbol, precedence, false);
   }
   
   protected AbstractOperator(String symbol, int precedence, boolean rightAssociative) {
       // Upper-cased with the root locale, so a symbol like "and" becomes "AND" whatever the
       // device language.
       this.symbol = symbol.toUpperCase(Locale.ROOT);
       this.precedence = precedence;
       this.rightAssociative = rightAssociative;
   }

   @Override
   public String getName() {
       return symbol;
   }

   @Override
   public int b() {
       return precedence;
   }

   @Override
   public boolean d() {
       // True only for a negative precedence, e.g. -1; zero gives false.
       return precedence < 0;
   }
}
