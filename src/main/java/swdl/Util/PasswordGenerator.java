/*
 * Builds a 15-character password by drawing each character from a randomly chosen class, then
 * patching in any class that fell below its minimum. The fill loop records each class's count and
 * positions in instance fields. The top-up loops then call replaceCharacter, which overwrites a
 * character from a class holding more than its own minimum. All of this working state is reset at
 * the start of each call.
 */
package swdl.Util;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

/**
 * Password generator
 */
public class PasswordGenerator {

    private SecureRandom secRand;

    private StringBuffer strBuf;

    private final int    noOfLowerCaseChars = 1;

    private final int    noOfUpperCaseChars = 1;

    private final int    noOfSpecialChars   = 1;

    /**
     * Because zero digits are required, any digit counts as surplus, so replaceCharacter gives up
     * digits first when another class is short.
     */
    private final int    noOfDigitChars     = 0;

    private final int    passwordLenght     = 15;

    private final String lowercases         = "abcdefghijklmnopqrstuvwxyz";

    private final String uppercases         = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final String digits             = "1234567890";

    private final String specialChars       = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

    /**
     * Index order matters: 0 is lowercase, 1 uppercase, 2 digits and 3 specials, matching the
     * arguments passed to replaceCharacter.
     */
    private final String[] stringTable      = new String[] { lowercases, uppercases, digits, specialChars };

    private int upperCaseCount =0;

    
    private int lowerCaseCount=0;

    
    private int digitsCount=0;

    
    private int specialCount=0;
    
    private List<Integer> lowerCaseList = new LinkedList<Integer>();
    private List<Integer> upperCaseList = new LinkedList<Integer>();
    private List<Integer> digitList = new LinkedList<Integer>();
    private List<Integer> specialList = new LinkedList<Integer>();
    

    public char[] generatePassword() {
        secRand = new SecureRandom();
        strBuf = new StringBuffer();
        upperCaseCount =0;

        
        lowerCaseCount=0;

        
        digitsCount=0;

        
        specialCount=0;
        
        lowerCaseList.clear();
        upperCaseList.clear();
        digitList.clear();
        specialList.clear();
        

        for (int i = 0; i < passwordLenght; i++) {
            // The class is picked uniformly first and then a character within it, so each class is
            // equally likely at every position regardless of its size. As a result, a given digit
            // (1 in 40) is likelier than a given letter (1 in 104).
            final int indexToUse = secRand.nextInt(stringTable.length);
            final int characterIndex = secRand.nextInt(stringTable[indexToUse].length());
            final char c = stringTable[indexToUse].charAt(characterIndex);
            strBuf.append(c);
            
            if(Character.isLowerCase(c)){
                lowerCaseCount++;
                lowerCaseList.add(Integer.valueOf(i));
            }
            else if(Character.isUpperCase(c)){
                upperCaseCount ++;
                upperCaseList.add(Integer.valueOf(i));
            }
            else if(Character.isDigit(c)){
                digitsCount++;
                digitList.add(Integer.valueOf(i));
            }
            else{
                specialCount++;
                specialList.add(Integer.valueOf(i));
            }

        }

        // Each loop raises the count itself after a replacement. With 15 characters and only three
        // required, some class always has a surplus to give. For example, a draw with no uppercase
        // letters and three digits makes replaceCharacter(1) turn the first digit into an
        // uppercase letter, leaving two digits.
        while (lowerCaseCount < noOfLowerCaseChars) {            
            replaceCharacter(0);
            lowerCaseCount++;
        }

        while (upperCaseCount < noOfUpperCaseChars) {
            replaceCharacter(1);
            upperCaseCount ++;
        }

        while (specialCount < noOfSpecialChars) {
            replaceCharacter(3);
            specialCount ++;
        }

        while (digitsCount < noOfDigitChars) {            
            replaceCharacter(2);
            digitsCount++;
        }
        // Copies the buffer into a new char array, then overwrites the buffer with spaces so it no
        // longer holds the password characters.
        final char[] password = new char[strBuf.length()];
        strBuf.getChars(0, strBuf.length(), password, 0);
        for(int i=0;i<strBuf.length();i++){
            strBuf.setCharAt(i, ' ');
        }

        return password;
    }

    private void replaceCharacter(final int indexToComplete) {

        // Donors are tried in the order digits, specials, uppercase, lowercase, and a class gives
        // up a character only when it is above its minimum. The donor's earliest recorded position
        // is overwritten with a random character of the requested class and removed from the
        // donor's list.
        if (digitsCount > noOfDigitChars) {
            // we have more digit chars than planned, so one can be changed to complete another type
            strBuf.setCharAt(digitList.get(0), stringTable[indexToComplete].charAt(secRand.nextInt(stringTable[indexToComplete].length())));
            digitsCount --;
            digitList.remove(0);
        } else if (specialCount > noOfSpecialChars) {
            strBuf.setCharAt(specialList.get(0), stringTable[indexToComplete].charAt(secRand.nextInt(stringTable[indexToComplete].length())));
            specialCount --;
            specialList.remove(0);
        } else if (upperCaseCount > noOfUpperCaseChars) {
            strBuf.setCharAt(upperCaseList.get(0), stringTable[indexToComplete].charAt(secRand.nextInt(stringTable[indexToComplete].length())));
            upperCaseCount --;
            upperCaseList.remove(0);

        } else if (lowerCaseCount > noOfLowerCaseChars) {
            strBuf.setCharAt(lowerCaseList.get(0), stringTable[indexToComplete].charAt(secRand.nextInt(stringTable[indexToComplete].length())));
            lowerCaseCount --;
            lowerCaseList.remove(0);
        }
    }

}
