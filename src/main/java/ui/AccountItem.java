package ui;

/**
 * The saved-accounts menu: an OptionMenu that also keeps, in index, the position of the chosen
 * row (the accounts are listed in their stored order).
 */
public class AccountItem extends OptionMenu {
	public int index = -1;

	public AccountItem(String title) {
		super(title);
	}

	@Override
	protected void choose(int position) {
		index = position;
		super.choose(position);
	}
}
