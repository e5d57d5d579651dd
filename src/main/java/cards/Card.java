/*
 * Models playing cards as a rank and suit pair and builds a 54-card deck. createDeck pairs every
 * non-joker rank with every suit, then appends the two jokers. For ordinary cards, toString
 * combines rankSymbol and suitSymbol; for jokers, it prints the joker's name directly. suitColor
 * splits the suits into red (1) and black (0). The fields are public and also have setters, so a
 * card can be changed after it is created.
 */
package cards;

import java.util.ArrayList;
import java.util.List;

public class Card {

    /**
     * All the constructor arguments are 0 and unused. The declaration order, A through K followed
     * by the two jokers, is the order that values() and allRanks return.
     */
    public enum Rank {
        A(0),
        _2(0),
        _3(0),
        _4(0),
        _5(0),
        _6(0),
        _7(0),
        _8(0),
        _9(0),
        _10(0),
        J(0),
        Q(0),
        K(0),
        JOKER(0),

        JOKER_BLACK(0);

        Rank() {
        }

        /**
         * Returns a new array on each call, in the same order as values().
         */
        public static Rank[] allRanks() {
            return new Rank[] { A, _2, _3, _4, _5, _6, _7, _8, _9, _10, J,
                    Q, K, JOKER, JOKER_BLACK };
        }

        Rank(int unused) {
        }

    }

    public enum Suit {
        HEART(0),
        DIAMOND(0),
        CLUB(0),
        SPADE(0);

        Suit() {
        }

        public static Suit[] allSuits() {
            return new Suit[] { HEART, DIAMOND, CLUB, SPADE };
        }

        Suit(int unused) {
        }
    }

    public Suit suit;
    public Rank rank;

    public static final Card ACE_OF_SPADES = new Card(Rank.A, Suit.SPADE);
    public static final Card ACE_OF_HEARTS = new Card(Rank.A, Suit.HEART);
    public static final Card ACE_OF_CLUBS = new Card(Rank.A, Suit.CLUB);
    public static final Card ACE_OF_DIAMONDS = new Card(Rank.A, Suit.DIAMOND);

    public Card(Rank rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    /**
     * 创建一副牌，包含54张牌，并且将牌按照花色和点数排序
     *
     * @return 54张牌
     */
    public static List<Card> createDeck() {
        // Suit.values() drives the outer loop and Rank.values() the inner one, so 4 suits times 13
        // ranks gives 52 cards, starting with the ace of hearts; the jokers are skipped here and
        // added last.
        List<Card> cards = new ArrayList<Card>();

        for (Suit suit : Suit.values()) {
            for (Rank rank : Rank.values()) {
                if (!isJoker(rank)) {
                    cards.add(new Card(rank, suit));
                }
            }
        }

        // Each joker carries a fixed suit, HEART for the red one and SPADE for the black one, so
        // suitColor gives 1 and 0 for them respectively.
        cards.add(new Card(Rank.JOKER, Suit.HEART));
        cards.add(new Card(Rank.JOKER_BLACK, Suit.SPADE));
        return cards;
    }

    public static int suitColor(Suit suit) {
        // Switching on a null suit throws NullPointerException before the default case is reached.
        switch (suit) {
            case HEART:
            case DIAMOND:
                return 1;
            case CLUB:
            case SPADE:
            default:
                return 0;
        }
    }

    public static String suitSymbol(Suit suit) {
        switch (suit) {
            case HEART:
                return "♥";
            case DIAMOND:
                return "♦";
            case CLUB:
                return "♣";
            case SPADE:
                return "♠";
        }
        // Every current suit returns inside the switch; Java still requires a return statement
        // after it.
        return null;
    }

    public static String rankSymbol(Rank rank) {
        switch (rank) {
            case A:
                return "A";
            case _2:
                return "2";
            case _3:
                return "3";
            case _4:
                return "4";
            case _5:
                return "5";
            case _6:
                return "6";
            case _7:
                return "7";
            case _8:
                return "8";
            case _9:
                return "9";
            case _10:
                return "10";
            case J:
                return "J";
            case Q:
                return "Q";
            case K:
                return "K";
            case JOKER:// RED JOKER
                return "★";
            case JOKER_BLACK:// BLACK JOKER
                return "☆";
        }
        return null;
    }

    public static boolean isJoker(Rank rank) {
        return rank == Rank.JOKER || rank == Rank.JOKER_BLACK;
    }

    public static void main(String[] args) {
        List<Card> cards = createDeck();
        for (Card card : cards) {
            System.out.println(card);
        }

        // Prints 54, the size of the deck.
        System.out.println(createDeck().size());
    }

    @Override
    public String toString() {
        // Jokers print their constant name, so a joker's suit never appears; an ordinary card such
        // as Card(_10, HEART) prints "10♥".
        if (isJoker(rank)) {
            if (rank == Rank.JOKER) {
                return "JOKER";
            } else if (rank == Rank.JOKER_BLACK) {
                return "JOKER_BLACK";
            }
        }

        return rankSymbol(rank) + suitSymbol(suit);
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        return rank;
    }

    public void setSuit(Suit suit) {
        this.suit = suit;
    }

    public void setRank(Rank rank) {
        this.rank = rank;
    }
}
