/*
 * Tests for taking and repaying loans, whose state is held in each player's entry as LoanAmount
 * plus LoanTakenOn fields for year, month, day, hour and minute. setBackAYear rewrites those
 * fields and the loan rate in config.yml, then reloads. At the next payment the 500 has grown by
 * the rate, compounded over the time that has passed in the rate's unit, before the payment is
 * taken off. Because the run date is unknown, expected values are built from the date fields that
 * the payment stored.
 */
package me.pelsator.ThugMCBanks;

import static me.pelsator.ThugMCBanks.Bank.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoansTest {

    @TempDir
    File folder;

    /** Sets the loan back to 500, taken in the last minute of last year, so a year has passed less what is left of this one. */
    private static void setBackAYear(Bank bank, String rate) throws Exception {
        // A null player makes edit set this top-level path as it stands.
        bank.edit(null, "ThugMCBanks.InterestRateForLoans", rate);
        bank.edit("Alice", "LoanAmount", 500.0);
        bank.edit("Alice", "LoanTakenOnYear", String.valueOf(LocalDate.now().getYear() - 1));
        bank.edit("Alice", "LoanTakenOnMonth", "12");
        bank.edit("Alice", "LoanTakenOnDay", "31");
        bank.edit("Alice", "LoanTakenOnHour", "23");
        bank.edit("Alice", "LoanTakenOnMinute", "59");
        // The reload makes the plug-in pick up the hand-edited file.
        bank.run("/banks reload");
    }

    /** A field of the date the last payment was made on, which it stored as the loan's new date. */
    private static int paidOn(Bank bank, String field) throws Exception {
        // setBackAYear writes these fields as strings, but after a payment they are read back as
        // Integer.
        return (Integer) bank.saved("Alice", "LoanTakenOn" + field);
    }

    @Test
    void aLoanIsPaidOnceAndRepaidByTheInterestRule() throws Exception {
        Bank bank = new Bank(folder);
        // Alice starts with nothing, so the 500 loan is all that her wallet holds.
        said(bank.run("join Alice", "op Alice", "/banks newloan 500", "money"), "You have successfully taken a loan of: 500$", "Alice's wallet: 500.0");
        assertEquals(500.0, bank.saved("Alice", "LoanAmount"));
        String refused = said(bank.run("/banks newloan 300", "money"), "Pay back your old loan before you get a new one!", "Alice's wallet: 500.0");
        assertFalse(refused.contains("You have successfully taken a loan"), refused);
        // The loan is paid in the same minute it was taken, so no interest is added and 500 - 100
        // = 400.
        said(bank.run("/banks payloan 100"), "your loan was reduced to: 400.0");
        setBackAYear(bank, "1.01D");
        said(bank.run("/banks payloan 100", "money"), "You have successfully paid: 100.0$", "Alice's wallet: 300.0");
        // The day count is 365.25 plus 30.5 per month and 1 per day of difference from Dec 31.
        // Paid on Mar 15: 365.25 - 9 × 30.5 - 16 = 74.75 days, so the loan is now 500 × 1.01^74.75
        // - 100.
        assertEquals(500 * Math.pow(1.01, 365.25 + (paidOn(bank, "Month") - 12) * 30.5 + (paidOn(bank, "Day") - 31)) - 100, bank.saved("Alice", "LoanAmount"));
        assertEquals(LocalDate.now().getYear(), bank.saved("Alice", "LoanTakenOnYear"));
    }

    @Test
    void monthYearAndMinuteRatesCountTheirUnits() throws Exception {
        Bank bank = new Bank(folder);
        bank.run("join Alice", "op Alice", "money 1000", "/banks newloan 500");
        setBackAYear(bank, "1.1M");
        String paid = bank.run("/banks payloan 100");
        // From December of last year to month m of this year is m months. For March: 500 × 1.1³ -
        // 100 = 565.5.
        double owed = 500 * Math.pow(1.1, paidOn(bank, "Month")) - 100;
        // The message prints the double as it is, so the expected text is built from the same
        // value.
        said(paid, "your loan was reduced to: " + owed);
        assertEquals(owed, bank.saved("Alice", "LoanAmount"));
        setBackAYear(bank, "1.5Y");
        bank.run("/banks payloan 100");
        // The yearly rate counts one year, giving 500 × 1.5 - 100 = 650.
        assertEquals(500 * 1.5 - 100, bank.saved("Alice", "LoanAmount"));
        setBackAYear(bank, "1.00001m");
        bank.run("/banks payloan 100", "money");
        // The count is 8760 hours for the year, 730.001 per month, 24 per day and then the hour
        // difference; the minutes then add the minute difference from 59.
        double hours = 8760 + (paidOn(bank, "Month") - 12) * 730.001 + (paidOn(bank, "Day") - 31) * 24 + paidOn(bank, "Hour") - 23;
        assertEquals(500 * Math.pow(1.00001, hours * 60 + paidOn(bank, "Minute") - 59) - 100, bank.saved("Alice", "LoanAmount"));
        assertEquals(LocalDate.now().getYear(), bank.saved("Alice", "LoanTakenOnYear"));
        assertEquals(Integer.class, bank.saved("Alice", "LoanTakenOnMinute").getClass());
        // The wallet gets 1000 plus the 500 loan, then loses three payments of 100: 1500 - 300 =
        // 1200.
        said(bank.run("money"), "Alice's wallet: 1200.0");
    }

    @Test
    void aPaidOffLoanLetsANewOneBeTaken() throws Exception {
        Bank bank = new Bank(folder);
        bank.run("join Alice", "op Alice", "money 1000", "/banks newloan 500");
        setBackAYear(bank, "1.5Y");
        // The loan grew to 750, and paying 800 clears it to 0.
        said(bank.run("/banks payloan 800"), "your loan was reduced to: 0");
        assertEquals(0, bank.saved("Alice", "LoanAmount"));
        // The whole 800 left the wallet: 1500 - 800 = 700, and the new 200 loan makes 900.
        said(bank.run("/banks newloan 200", "money"), "Successfully took loan of: 200.0", "You have successfully taken a loan of: 200$", "Alice's wallet: 900.0");
    }

    @Test
    void loanCommandsRefuse() throws Exception {
        Bank bank = new Bank(folder);
        said(bank.run("join Alice", "/banks newloan 500", "money"), "You don't have permission to use this command", "Alice's wallet: 0.0");
        // An amount that is not a number and a negative amount both give the syntax answer.
        said(bank.run("op Alice", "/banks newloan lots", "/banks newloan -5"), "It's /banks newloan <loan amount>");
        said(bank.run("/banks payloan none"), "It's /banks payloan <loan payback amount>");
        // After the loan Alice holds 500, so paying 600 is refused and the loan stays 500.
        said(bank.run("/banks newloan 500", "/banks payloan 600", "money"), "You don't have that much money!", "Alice's wallet: 500.0");
        assertEquals(500.0, bank.saved("Alice", "LoanAmount"));
    }
}
