package unnamed;

public class PhoneCharFilter {
   public boolean isNonPhoneChar(int ch) {
      // ASCII digits, Extended Arabic-Indic digits and '+' belong to a phone number
      if(!(48 <= ch && ch <= 57) && !(1776 <= ch && ch <= 1785) && ch != 43) {
         return true;
      }

      return false;
   }
}
