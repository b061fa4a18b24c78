/*
 * Holds one player's banking state: a UUID fixed at construction, two separately settable
 * depositing and withdrawing flags, and a mutable double total.
 */
package me.pelsator.ThugMCBanks;

import java.util.UUID;

public class ThePlayers {

	private boolean depositing;
	private boolean withdrawing;
	private double total;
	private UUID uuid;
	
	/**
	 * Arguments are stored as given with no checks, so a null UUID or both flags true is accepted.
	 */
	public ThePlayers(boolean deposit, boolean withdraw, double total, UUID uuid) {
		this.depositing = deposit;
		this.withdrawing = withdraw;
		this.total = total;
		this.uuid = uuid;
	}
	
	public UUID getUUID() {
		return this.uuid;
	}
	
	public boolean getDeposit() {
		return this.depositing;
	}
	
	public boolean getWithdraw() {
		return this.withdrawing;
	}
	
	public double getTotal() {
		return this.total;
	}
	
	public void setTotal(double total) {
		this.total = total;
	}
	
	public void setWithdraw(boolean withdraw) {
		this.withdrawing = withdraw;
	}
	
	public void setDeposit(boolean deposit) {
		this.depositing = deposit;
	}
}
