/*
 * Shows the create page and starts SizeSelectionActivity when its button is tapped. The binding
 * lives from onCreateView to onDestroyView.
 */
package app.cards.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calsaren.businesscardmaker.activity.sizeselectionactivity.SizeSelectionActivity;

import app.binding.CreateFragmentBinding;

/**
 * The create page (tab 1, "Create Custom"): its button opens SizeSelectionActivity to start a
 * design from a blank card of the chosen size.
 */
public final class SecondTabFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private CreateFragmentBinding binding;

    public SecondTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CreateFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws if the fragment is detached, but a click needs the view, so the
        // fragment is still attached.
        binding.createButton.setOnClickListener(button ->
                startActivity(new Intent(requireActivity(), SizeSelectionActivity.class)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so the fragment does not hold the destroyed view; any use of it
        // after this point would throw.
        binding = null;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Each call returns a fresh fragment with no arguments.
         */
        public SecondTabFragment create() {
            return new SecondTabFragment();
        }
    }
}
