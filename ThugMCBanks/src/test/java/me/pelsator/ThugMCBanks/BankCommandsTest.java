/*
 * Tests drive the plug-in through Bank, which acts out text lines such as "join Alice" or
 * "/deposit 40" and returns only what was printed since its previous run. Results are checked two
 * ways: said looks for messages in that print, and saved reads values back from config.yml on
 * disk. Players must join, and usually be op'd and stand inside a bank region, before the commands
 * that need them. Some tests build a second Bank in a subfolder with one plug-in name, such as
 * "Vault" or "WorldEdit", passed to leave out, to check how the plug-in answers without it.
 */
package me.pelsator.ThugMCBanks;

import static me.pelsator.ThugMCBanks.Bank.ALICE_IN_A_BANK;
import static me.pelsator.ThugMCBanks.Bank.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankCommandsTest {

    /**
     * JUnit gives each test a new empty folder, so config.yml and player entries never carry over
     * from another test.
     */
    @TempDir
    File folder;

    @Test
    void enablingWritesTheDefaultConfig() throws Exception {
        Bank bank = new Bank(folder);
        // The first run with no lines returns the start-up print, which includes the enable
        // message.
        said(bank.run(), "ThugMC Banks has been enabled");
        // The int 10 is boxed to Integer for the comparison, so a Long or Double 10 in the file
        // would fail.
        assertEquals(10, bank.saved("ThugMCBanks.InterestRateTimerInMinutes"));
        assertEquals(List.of(), bank.saved("ThugMCBanks.BankRegions"));
        // The loan rate is a string whose last letter gives the unit; LoansTest treats D as days.
        assertEquals("1.01D", bank.saved("ThugMCBanks.InterestRateForLoans"));
    }

    @Test
    void withoutVaultThePluginDisablesItself() throws Exception {
        Bank bank = new Bank(folder, "Vault");
        // With Vault left out, the plug-in disables itself during enabling, so the enable message
        // is never printed.
        String printed = said(bank.run(), "ThugMC Banks has been disabled");
        assertFalse(printed.contains("ThugMC Banks has been enabled"), printed);
        assertFalse(Bukkit.getServer().getPluginManager().getPlugin("ThugMCBanks").isEnabled());
        // The command still reaches the server while the plug-in is disabled, and the server
        // answers with an internal error instead.
        said(bank.run("join Alice", "/deposit 5"), "[Alice] An internal error occurred while attempting to perform this command",
                "Cannot execute command 'deposit' in plugin ThugMCBanks - plugin is disabled.");
    }

    @Test
    void joiningWritesThePlayersEntry() throws Exception {
        Bank bank = new Bank(folder);
        bank.run("join Alice");
        assertEquals("Alice", bank.saved("Alice", "Name"));
        // Only joining is needed to create the entry, with a 0.0 balance and the default 1.01
        // rate.
        assertEquals(0.0, bank.saved("Alice", "Balance"));
        assertEquals(1.01, bank.saved("Alice", "InterestRate"));
    }

    @Test
    void depositAndWithdrawMoveMoneyInsideABank() throws Exception {
        Bank bank = new Bank(folder);
        bank.run(ALICE_IN_A_BANK);
        // The wallet is set to 100, and depositing 40 leaves 60 in it and 40 in the bank.
        said(bank.run("money 100", "/deposit 40", "money"), "You have successfully deposited 40$ to your bank account!", "Alice's wallet: 60.0");
        assertEquals(40.0, bank.saved("Alice", "Balance"));
        // Withdrawing 15 gives wallet 60 + 15 = 75 and balance 40 - 15 = 25.
        said(bank.run("/withdraw 15", "money"), "You have successfully withdrawn 15$ from your bank account!", "Alice's wallet: 75.0");
        assertEquals(25.0, bank.saved("Alice", "Balance"));
    }

    @Test
    void depositAndWithdrawRefuse() throws Exception {
        Bank bank = new Bank(folder);
        bank.run(ALICE_IN_A_BANK);
        bank.run("money 100", "/deposit 40");
        // Each refusal is one over the limit: 61 against a 60 wallet, then 41 against a 40
        // balance.
        said(bank.run("/deposit 61"), "You do not have enough money to do that!");
        said(bank.run("/withdraw 41"), "You do not have enough money in the bank. Your balance is: 40.0");
        // A missing amount and a negative amount give the same syntax answer, and zero is refused
        // too.
        said(bank.run("/deposit", "/deposit -5"), "correct Syntax is /deposit <amount>");
        said(bank.run("/withdraw 0"), "correct Syntax is /withdraw <amount>");
        // At x 10.5 Alice is just past the region's x 10 edge, so both commands are refused and
        // nothing moves.
        said(bank.run("tp 10.5 64 0", "/deposit 10", "/withdraw 10", "money"), "You must be in a bank to use this command!", "Alice's wallet: 60.0");
        assertEquals(40.0, bank.saved("Alice", "Balance"));
    }

    @Test
    void definedBankSurvivesReload() throws Exception {
        Bank bank = new Bank(folder);
        said(bank.run(ALICE_IN_A_BANK), "You have defined a new bank at your world edit selection");
        said(bank.run("/banks reload", "money 5", "/deposit 5"), "configuration file has been reloaded", "You have successfully deposited 5$");
        // The region is stored as its high corner then its low corner, each as x/y/z, and reload
        // reads it back so the deposit still works.
        assertEquals(List.of("10/70/10/-10/60/-10"), bank.saved("ThugMCBanks.BankRegions"));
    }

    @Test
    void definebankRefuses() throws Exception {
        Bank bank = new Bank(folder);
        said(bank.run("join Alice", "op Alice", "/banks definebank"), "you do not have a proper region selected with world edit!");
        // Once Alice is deopped, definebank and reload both give the permission answer, so the
        // region list stays empty.
        said(bank.run("deop Alice", "select 0 60 0 5 70 5", "/banks definebank", "/banks reload"), "You don't have permission to use this command");
        assertEquals(List.of(), bank.saved("ThugMCBanks.BankRegions"));
        // The separate folder keeps this server's config apart from the first one's.
        Bank withoutWorldEdit = new Bank(new File(folder, "other"), "WorldEdit");
        said(withoutWorldEdit.run("join Alice", "op Alice", "/banks definebank"), "You don't have WorldEdit, therefore you cannot use this command.");
    }

    @Test
    void interestMultipliesTheBalanceWhenTheTimerRunsOut() throws Exception {
        Bank bank = new Bank(folder);
        bank.run(ALICE_IN_A_BANK);
        said(bank.run("money 100", "/deposit 100", "/banks settimer 1"), "You have changed the timer successfully.");
        assertEquals(1, bank.saved("ThugMCBanks.InterestRateTimerInMinutes"));
        bank.run("wait 59");
        // After 59 waits nothing has changed; the wait that reaches 60 ends the one-minute timer
        // and gives 100 × 1.01 = 101.
        assertEquals(100.0, bank.saved("Alice", "Balance"));
        bank.run("wait 1");
        assertEquals(101.0, bank.saved("Alice", "Balance"));
        said(bank.run("deop Alice", "/banks settimer 5"), "You don't have permission to use this command");
        assertEquals(1, bank.saved("ThugMCBanks.InterestRateTimerInMinutes"));
    }

    @Test
    void playerRateSetAndAdd() throws Exception {
        Bank bank = new Bank(folder);
        bank.run("join Bob", "join Alice", "op Alice");
        said(bank.run("/banks playerrate set Bob 150"), "You have changed Bob's interest rate to: 1.5");
        assertEquals(1.5, bank.saved("Bob", "InterestRate"));
        // The lower-case "bob" still finds Bob, and the 10 is added as 0.10, so 1.5 becomes 1.6.
        said(bank.run("/banks playerrate add bob 10"), "You have changed Bob's interest rate to: 1.6");
        assertEquals(1.6, bank.saved("Bob", "InterestRate"));
        // Nobody never joined, so there is no entry, and both set and add refuse.
        said(bank.run("/banks playerrate set Nobody 150", "/banks playerrate add Nobody 10"), "There is no such player!");
        said(bank.run("/banks playerrate set Bob"), "Correct syntax is /banks playerRate set|add <Player>");
        said(bank.run("deop Alice", "/banks playerrate add Bob 10"), "You don't have permission to use this command");
        assertEquals(1.6, bank.saved("Bob", "InterestRate"));
    }

    @Test
    void commandsAnswerAsTheCodeSays() throws Exception {
        Bank bank = new Bank(folder);
        // The console is not a player, so even the deposit command is refused.
        said(bank.run("console /deposit 5"), "Sorry, you must be a player to use this command.");
        said(bank.run("join Alice", "/banks"), "That is not a command!");
        said(bank.run("/banks nosuch"), "There is no such command! Available /banks commands are:", "/banks newloan");
        // Alice is not op here, so reload is refused.
        said(bank.run("/banks reload"), "You don't have permission to use this command");
    }
}
