package com.solvitix.simplestaircalculator;

import com.solvitix.simplestaircalculator.model.StairParameters;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * Called on every edit and unit change, with values in the unit currently selected.
     */
    void onInputValuesChanged(StairParameters inputs);
}
