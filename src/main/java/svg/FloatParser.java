/*
 * Parses a decimal float with optional sign, fraction and exponent from s[start, end), leaving
 * position after the consumed text so a caller can keep scanning. Significant digits build up in a
 * long, while a power of ten is tracked separately and applied at the end through the tables.
 * Malformed, overflowing or out-of-range input yields NaN.
 */
package svg;

public final class FloatParser {
   /**
    * Entry n holds 10^n for n from 0 to 38, the largest power of ten a float can hold.
    */
   public static final float[] positivePowersOfTen = new float[]{1.0F, 10.0F, 100.0F, 1000.0F, 10000.0F, 100000.0F, 1000000.0F, 1.0E7F, 1.0E8F, 1.0E9F, 1.0E10F, 1.0E11F, 1.0E12F, 1.0E13F, 1.0E14F, 1.0E15F, 1.0E16F, 1.0E17F, 1.0E18F, 1.0E19F, 1.0E20F, 1.0E21F, 1.0E22F, 1.0E23F, 1.0E24F, 1.0E25F, 1.0E26F, 1.0E27F, 1.0E28F, 1.0E29F, 1.0E30F, 1.0E31F, 1.0E32F, 1.0E33F, 1.0E34F, 1.0E35F, 1.0E36F, 1.0E37F, 1.0E38F};
   public static final float[] negativePowersOfTen = new float[]{1.0F, 0.1F, 0.01F, 0.001F, 1.0E-4F, 1.0E-5F, 1.0E-6F, 1.0E-7F, 1.0E-8F, 1.0E-9F, 1.0E-10F, 1.0E-11F, 1.0E-12F, 1.0E-13F, 1.0E-14F, 1.0E-15F, 1.0E-16F, 1.0E-17F, 1.0E-18F, 1.0E-19F, 1.0E-20F, 1.0E-21F, 1.0E-22F, 1.0E-23F, 1.0E-24F, 1.0E-25F, 1.0E-26F, 1.0E-27F, 1.0E-28F, 1.0E-29F, 1.0E-30F, 1.0E-31F, 1.0E-32F, 1.0E-33F, 1.0E-34F, 1.0E-35F, 1.0E-36F, 1.0E-37F, 1.0E-38F};
   public int position;

   // Parses a number from s[start, end); position is left just after the parsed text.
   public final float parseFloat(int start, int end, String s) {
      this.position = start;
      if(start >= end) {
         return Float.NaN;
      }

      char c = s.charAt(start);
      boolean negNum;
      if(c != '+') {
         if(c != '-') {
            negNum = false;
         } else {
            negNum = true;
            ++this.position;
         }
      } else {
         negNum = false;
         ++this.position;
      }

      int numberStart = this.position;
      // accumulator holds the significant digits as an integer; leadingZeroCount counts zeros
      // before the first non-zero digit on either side of the point, so "0.05" gives 2 and
      // accumulator 5.
      long accumulator = 0L;
      int integralPartDigitCount = 0;
      int powerOfTen = 0;
      int leadingZeroCount = 0;
      boolean hasDecimalSep = false;
      int decSepPos = 0;

      while(this.position < end) {
         char ch = s.charAt(this.position);
         if(ch == '0') {
            if(integralPartDigitCount == 0) {
               ++leadingZeroCount;
            } else {
               // zeros are held back until a non-zero digit follows
               ++powerOfTen;
            }
         } else if(ch >= '1' && ch <= '9') {
            // Held-back zeros are multiplied in here: in "1005" the two zeros turn 1 into 100
            // before 5 is added, while trailing zeros, as in "1200", stay in powerOfTen.
            integralPartDigitCount += powerOfTen;
            for(; powerOfTen > 0; --powerOfTen) {
               // 922337203685477580 is Long.MAX_VALUE / 10, so any larger value would overflow
               // when multiplied by 10; the sign check after adding the digit catches the
               // remaining overflow.
               if(accumulator > 922337203685477580L) {
                  return Float.NaN;
               }

               accumulator *= 10L;
            }

            if(accumulator > 922337203685477580L) {
               return Float.NaN;
            }

            accumulator = accumulator * 10L + (long)(ch - '0');
            ++integralPartDigitCount;
            if(accumulator < 0L) {
               return Float.NaN;
            }
         } else {
            if(ch != '.' || hasDecimalSep) {
               break;
            }

            decSepPos = this.position - numberStart;
            hasDecimalSep = true;
         }

         ++this.position;
      }

      // A point that was the last character consumed, as in "5." or ".", is rejected.
      if(hasDecimalSep && this.position - numberStart == decSepPos + 1) {
         return Float.NaN;
      }

      // Only zeros, as in "000", count as one digit so the value parses as zero; no digits at all
      // gives NaN.
      if(integralPartDigitCount == 0) {
         if(leadingZeroCount == 0) {
            return Float.NaN;
         }

         integralPartDigitCount = 1;
      }

      if(hasDecimalSep) {
         // Recomputed from the point, which drops zeros held back after it: "0.05" gives 1 - 2 - 1
         // = -2, and "1.50" gives 1 - 0 - 2 = -1, so 15 becomes 1.5.
         powerOfTen = decSepPos - leadingZeroCount - integralPartDigitCount;
      }

      if(this.position < end) {
         c = s.charAt(this.position);
         if(c == 'E' || c == 'e') {
            ++this.position;
            if(this.position == end) {
               return Float.NaN;
            }

            char expSign = s.charAt(this.position);
            boolean negativeExponent;
            boolean noExponent;
            if(expSign != '+') {
               if(expSign != '-') {
                  switch(expSign) {
                  case '0':
                  case '1':
                  case '2':
                  case '3':
                  case '4':
                  case '5':
                  case '6':
                  case '7':
                  case '8':
                  case '9':
                     negativeExponent = false;
                     noExponent = false;
                     break;
                  default:
                     // not an exponent: step back before the 'e'
                     --this.position;
                     noExponent = true;
                     negativeExponent = false;
                     break;
                  }
               } else {
                  negativeExponent = true;
                  ++this.position;
                  noExponent = false;
               }
            } else {
               negativeExponent = false;
               ++this.position;
               noExponent = false;
            }

            if(!noExponent) {
               int exponentStart = this.position;
               int exponent = 0;
               while(this.position < end) {
                  char num = s.charAt(this.position);
                  if(num < '0' || num > '9') {
                     break;
                  }

                  if(exponent > 922337203685477580L) {
                     return Float.NaN;
                  }

                  exponent = exponent * 10 + (num - '0');
                  ++this.position;
               }

               // A sign with no digits after it, as in "1e+", gives NaN; the step back happens
               // only when the character after 'e' is neither a sign nor a digit.
               if(this.position == exponentStart) {
                  return Float.NaN;
               }

               if(negativeExponent) {
                  powerOfTen -= exponent;
               } else {
                  powerOfTen += exponent;
               }
            }
         }
      }

      // magnitude counts the integer digits of the value: "1.5e3" gives 2 digits and powerOfTen -1
      // + 3 = 2, so 4, matching 1500.
      int magnitude = integralPartDigitCount + powerOfTen;
      if(magnitude <= 39 && magnitude >= -44) {
         float result = accumulator;
         if(accumulator != 0L) {
            if(powerOfTen > 0) {
               // With integralPartDigitCount at least 1 and magnitude at most 39, powerOfTen is at
               // most 38 here, inside the table.
               result *= positivePowersOfTen[powerOfTen];
            } else if(powerOfTen < 0) {
               // Powers below -38 are first scaled by 1e-20 in double steps: -60 becomes -40, then
               // -20, before the table lookup.
               while(powerOfTen < -38) {
                  result = (float)(result * 1.0E-20D);
                  powerOfTen += 20;
               }

               result *= negativePowersOfTen[-powerOfTen];
            }
         }

         return negNum?-result:result;
      } else {
         return Float.NaN;
      }
   }
}
