/*
 * Tests of bank robbing. An op places a sign reading ThugMCBanksRob inside a bank region, and
 * right-clicking it starts a countdown. If the robber is still inside when it ends, they take 100
 * from every other online player who has it. Before each test Bob joins with 300, and Alice, an
 * op, stands in the bank with 1000.
 */
package me.pelsator.ThugMCBanks;

import static me.pelsator.ThugMCBanks.Bank.ALICE_IN_A_BANK;
import static me.pelsator.ThugMCBanks.Bank.said;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RobbingTest {

    @TempDir
    File folder;

    private Bank bank;

    @BeforeEach
    void bobAndAliceInABank() throws Exception {
        bank = new Bank(folder);
        bank.run("join Bob", "money 300");
        bank.run(ALICE_IN_A_BANK);
        bank.run("money 1000");
    }

    @Test
    void stayingToTheEndRobsEveryOtherOnlinePlayerWhoHasTheMoney() {
        // Carol joins with no money, and "as Alice" makes Alice the acting player again.
        bank.run("join Carol", "as Alice");
        said(bank.run("sign 1 64 1 ThugMCBanksRob"), "You successfully created a bank robbing sign!");
        said(bank.run("rightclick 1 64 1"), "Robbery has begun, alarm is sounding, grab the money and run!");
        String waited = said(bank.run("wait 58"), "Time remaining: 10", "Time remaining: 2");
        // After 58 waits the countdown is still running.
        assertFalse(waited.contains("You grabbed the cash"), waited);
        // Carol has nothing to take and Alice does not rob herself, so only Bob is robbed.
        said(bank.run("wait 1", "money"), "You grabbed the cash now RUN!", "[Bob] [ThugMCBanks] You got robbed, you now lost 100.0$",
                "You have successfully stolen 100.0$", "Alice's wallet: 1100.0");
        // Bob's 300 has dropped by the 100 stolen.
        said(bank.run("as Bob", "money"), "Bob's wallet: 200.0");
    }

    @Test
    void steppingOutOrLeavingCancels() {
        bank.run("sign 1 64 1 ThugMCBanksRob", "rightclick 1 64 1", "wait 5");
        // y 71 is above the region's top of 70, so the robbery is called off and Alice keeps 1000.
        said(bank.run("tp 0.5 71 0.5", "wait 60", "money"), "Canceled robbery, you stepped out of the bank, so you dropped your money.", "Alice's wallet: 1000.0");
        String left = bank.run("tp 0.5 64 0.5", "rightclick 1 64 1", "quit Alice", "wait 2");
        // Alice quits during a new countdown, and the countdown must end without an error being
        // printed.
        assertFalse(left.contains("generated an exception"), left);
    }

    @Test
    void aRegionListedLowYFirstHoldsTheRobber() throws Exception {
        // The first region lies around z 0; the second, around z 20, runs from high to low x and z but from low to high y.
        bank.edit(null, "ThugMCBanks.BankRegions", List.of("10/70/10/-10/60/-10", "10/60/30/-10/70/15"));
        // A cooldown of 3 makes each robbery end after 3 waits.
        bank.edit(null, "ThugMCBanks.BankRobbingCooldown", 3);
        bank.run("/banks reload", "sign 1 64 1 ThugMCBanksRob");
        said(bank.run("rightclick 1 64 1", "wait 3", "money"), "You have successfully stolen 100.0$", "Alice's wallet: 1100.0");
        // z 20 lies only in the second region, so a robbery there shows that region holds the
        // robber; Alice reaches 1200.
        said(bank.run("tp 0.5 64 20", "rightclick 1 64 1", "wait 3", "money"), "You have successfully stolen 100.0$", "Alice's wallet: 1200.0");
    }

    @Test
    void robbingRefuses() {
        said(bank.run("deop Alice", "sign 1 64 1 ThugMCBanksRob"), "You don't have permission to create a sign to rob the bank!");
        // No sign was made, so right-clicking there starts nothing.
        String ignored = bank.run("rightclick 1 64 1");
        assertFalse(ignored.contains("Robbery"), ignored);
        // The lower-case sign text is accepted, but x 10, on the region's edge, counts as outside
        // the bank for robbing.
        said(bank.run("op Alice", "sign 1 64 1 thugmcbanksrob", "tp 10 64 0", "rightclick 1 64 1"), "You have to be in a bank to rob it!");
        // Alice is back inside but no longer op, so she is refused.
        said(bank.run("tp 0.5 64 0.5", "deop Alice", "rightclick 1 64 1"), "You don't have permission to rob the bank");
    }
}
