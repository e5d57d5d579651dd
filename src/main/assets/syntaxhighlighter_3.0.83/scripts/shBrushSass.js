SyntaxHighlighter.brushes['sass'] = 'scss';
SyntaxHighlighter.brushes['scss'] = 'scss';
