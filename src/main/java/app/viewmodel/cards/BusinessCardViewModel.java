/*
 * Card view model holding business rows and an optional target list, with a summary of rows beyond
 * the first two.
 */
package app.viewmodel.cards;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.viewmodel.partner.BusinessCardRowViewModel;
import in.lansavik.android.core.models.targets.Target;
import in.lansavik.android.core.models.viewmodel.CardViewModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardViewModel extends CardViewModel {

	private ArrayList<BusinessCardRowViewModel> rows;
    private List<Target> targets;

	public BusinessCardViewModel (String categoryCode, String title, String subtitle, ArrayList<BusinessCardRowViewModel> rows) {
		super (categoryCode, title, subtitle);
		this.rows = rows;
	}

	public String getActionText () {
		// Only rows beyond the first two are counted: five rows give 3 in the localised text. Two
		// or fewer rows, or null rows, give null.
		if (rows != null && rows.size () > 2) {
			int remaining = rows.size () - 2;
			return VymoApplication.getAppContext ().getString (R.string.bussiness_card_action_text, remaining);
		}
		return null;
	}

	public ArrayList<BusinessCardRowViewModel> getRows () {
		// Never returns null. A null rows field yields a new empty list on each call, so adding to
		// that list does not change the card.
		if(rows == null) return new ArrayList<BusinessCardRowViewModel> ();
		return rows;
	}

    public List<Target> getTargets() {
        return targets;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }
}
