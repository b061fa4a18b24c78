/*
 * Tests the menus that open from an ATM, which is quartz stairs on a quartz block with a frame
 * hung on them, or from a banker NPC. The server prints each opened menu as "menu <title>"
 * followed by one line per slot, and "click n" clicks slot n of the menu that is open. In the
 * deposit and withdraw menus, button slots build up a pending amount shown on slot 13's Confirm,
 * and clicking slot 13 moves the money. Before each test Alice joins, is op'd and gets 500.
 */
package me.pelsator.ThugMCBanks;

import static me.pelsator.ThugMCBanks.Bank.said;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenusTest {

    /** An ATM: quartz stairs on a quartz block, with an item frame hanging on the stairs' south side. */
    private static final String[] ATM = {"block 0 64 0 QUARTZ_STAIRS", "block 0 63 0 QUARTZ_BLOCK", "frame 0 64 1 NORTH"};

    @TempDir
    File folder;

    private Bank bank;

    @BeforeEach
    void aliceWithMoney() throws Exception {
        bank = new Bank(folder);
        bank.run("join Alice", "op Alice", "money 500");
    }

    @Test
    void anATMFrameOpensTheATMMenu() {
        said(bank.run(ATM), "[Alice] menu ATM Machine", "10 WHITE_BANNER Deposit", "16 BOOK Balance", "19 GOLD_INGOT Withdraw");
        // None of these is a full ATM: the stairs at x 5 have no quartz block under them, the x 7
        // stack has no stairs, and the last frame hangs one block too low. So no menu opens.
        String printed = bank.run("block 5 64 0 QUARTZ_STAIRS", "frame 5 64 1 NORTH", "block 7 64 0 QUARTZ_BLOCK", "block 7 63 0 QUARTZ_BLOCK", "frame 7 64 1 NORTH", "frame 0 63 1 NORTH");
        assertFalse(printed.contains("menu"), printed);
    }

    @Test
    void theATMDepositsWithTheButtons() throws Exception {
        bank.run(ATM);
        // In the ATM menu, slot 10 opens DEPOSIT; two clicks of 24 and one of 11 bring the pending
        // amount to 190.
        said(bank.run("click 10", "click 24", "click 24", "click 11"), "[Alice] menu DEPOSIT", "13 LIME_TERRACOTTA Confirm: 190.0");
        // Confirming moves 190: the wallet drops from 500 to 310 and the balance rises to 190.
        said(bank.run("click 13", "money"), "You have successfully deposited 190.0$ to your bank account!", "Alice's wallet: 310.0");
        assertEquals(190.0, bank.saved("Alice", "Balance"));
    }

    @Test
    void theATMWithdrawsAndShowsTheBalance() throws Exception {
        bank.run(ATM);
        // This deposits 100, and clicking the frame again reopens the ATM menu for the next steps.
        bank.run("click 10", "click 24", "click 13", "frame 0 64 1 NORTH");
        // In WITHDRAW, slots 16 and 15 add up to 11, so the wallet goes 400 + 11 = 411 and the
        // balance 100 - 11 = 89.
        said(bank.run("click 19", "click 16", "click 15", "click 13", "money"), "[Alice] menu WITHDRAW", "Confirm: 11.0",
                "You have successfully taken 11.0$ from your bank account!", "Alice's wallet: 411.0");
        assertEquals(89.0, bank.saved("Alice", "Balance"));
        said(bank.run("frame 0 64 1 NORTH", "click 16"), "[Alice] menu BALANCE", "10 WRITABLE_BOOK Balance: 89");
        // Slot 0 goes back to the main ATM menu.
        said(bank.run("click 0"), "[Alice] menu ATM Machine");
    }

    @Test
    void theATMRefusesWhatItCannotDo() throws Exception {
        bank.run(ATM);
        // The pending amount starts at 0, and slot 10 would take it below zero.
        said(bank.run("click 10", "click 10"), "You can't deposit less than 0!");
        // Slot 25 raises the pending amount past Alice's 500, so confirming is refused.
        said(bank.run("click 25", "click 13", "money"), "You do not have enough money to do that!", "Alice's wallet: 500.0");
        // Nothing has been deposited, so any withdrawal is refused.
        said(bank.run("frame 0 64 1 NORTH", "click 19", "click 16", "click 13"), "You do not have enough money in your bank to do that!");
        said(bank.run("frame 0 64 1 NORTH", "click 10", "click 0"), "[Alice] menu ATM Machine");
        assertEquals(0.0, bank.saved("Alice", "Balance"));
    }

    @Test
    void aCustomAmountIsTypedInChat() throws Exception {
        bank.run(ATM);
        // Slot 22 turns Alice's next chat line into the amount.
        said(bank.run("click 10", "click 22"), "Please input the amount that you wish to deposit:");
        String refused = said(bank.run("say lots"), "You must type in a number!");
        // A line that is not a number is kept out of public chat instead of being broadcast.
        assertFalse(refused.contains("<Alice>"), refused);
        said(bank.run("say -3"), "You must type in a number!");
        said(bank.run("say 25", "click 13", "money"), "Confirm: 25.0", "You have successfully deposited 25.0$", "Alice's wallet: 475.0");
        // Once a valid amount has been taken, Alice's chat is broadcast as usual again.
        said(bank.run("say hello"), "<Alice> hello");
        said(bank.run("frame 0 64 1 NORTH", "click 19", "click 22", "say 5", "click 13"), "Please input the amount that you wish to withdraw:",
                "You have successfully taken 5.0$ from your bank account!");
        // 25 deposited minus 5 withdrawn leaves 20.
        assertEquals(20.0, bank.saved("Alice", "Balance"));
    }

    @Test
    void theBankerOpensTheBankerMenu() throws Exception {
        // The first NPC created gets id 0, which "npc 0" then right-clicks.
        said(bank.run("/banks createbanker"), "NPC 0 Banker spawned", "You have successfully created a banker!");
        said(bank.run("npc 0"), "[Alice] menu Banker", "10 WHITE_BANNER Deposit");
        // Bob has used the menus too, and Alice is still sent once.
        bank.run("join Bob", "npc 0", "click 16", "as Alice", "npc 0");
        // In the banker menu, slot 10 sends Alice to the ATM deposit menu, where 16 then 13
        // deposits 10.
        String sent = said(bank.run("click 10", "click 16", "click 13"), "The banker sent you to the ATM machine to deposit money.", "You have successfully deposited 10.0$");
        // The send-off message appears exactly once, so Bob's earlier use does not make it repeat
        // for Alice.
        assertEquals(sent.indexOf("The banker sent you"), sent.lastIndexOf("The banker sent you"), sent);
        said(bank.run("npc 0", "click 19"), "The banker sent you to the ATM machine to withdraw money.", "[Alice] menu WITHDRAW");
        said(bank.run("npc 0", "click 16"), "he tells you not to waste his time", "[Alice] menu BALANCE");
        assertEquals(10.0, bank.saved("Alice", "Balance"));
    }

    @Test
    void createbankerRefuses() throws Exception {
        said(bank.run("deop Alice", "/banks createbanker"), "You don't have permission to use this command");
        Bank withoutCitizens = new Bank(new File(folder, "other"), "Citizens");
        // The separate folder keeps this server apart from the first one.
        said(withoutCitizens.run("join Alice", "op Alice", "/banks createbanker"), "you do not have citizens properly installed");
    }
}
