package unnamed;

public class PhoneCharFilter {
   /**
    * Returns true for any character that cannot be part of a phone number.
    */
   public boolean isNonPhoneChar(int ch) {
      // ASCII digits, Extended Arabic-Indic digits and '+' belong to a phone number
      if(!('0' <= ch && ch <= '9') && !('\u06F0' <= ch && ch <= '\u06F9') && ch != '+') {
         return true;
      }

      return false;
   }
}
